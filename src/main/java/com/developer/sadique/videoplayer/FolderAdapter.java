/*
 * Turns the FolderModel list into list rows, building every row afresh from
 * folder_fragment_adapter and filling in the folder's name and its video count. A folder whose
 * path lies outside "/storage/emulated/0/" also gets its icon shown. Row count follows the list
 * size, while getItem and getItemId return fixed values, so callers index the list themselves, as
 * FoldersActivity's click listener does.
 */
package com.developer.sadique.videoplayer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	/**
	 * Overwritten by every getView call, so it holds only the icon of the row built last.
	 */
	ImageView externalFolder;
	Context context;
	ArrayList<FolderModel> folder;
	
	
	public FolderAdapter(Context context, ArrayList<FolderModel> folder) {
		
      this.context = context;
      this.folder = folder;
	}

	@Override
	public int getCount() {
		
		return folder.size();
	}

	@Override
	public Object getItem(int index) {
		
		// Returns null for every index; FoldersActivity reads folder.get(position) directly
		// instead.
		return null;
	}

	@Override
	public long getItemId(int index) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
	  View view = null;
	  try{
	  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  // With attachToRoot false the parent's layout params are applied but the row is not added;
	  // the ListView adds the returned view itself.
	  view = inflater.inflate(R.layout.folder_fragment_adapter, parent, false);
	   externalFolder = (ImageView)view.findViewById(R.id.folderfragmentadapterImageView1);
	   
	   ((TextView)view.findViewById(R.id.folderfragmentadapterTextView1)).setText(folder.get(position).getName().toString());
	   ((TextView)view.findViewById(R.id.folderfragmentadapterTextView2)).setText(folder.get(position).getTotalFiles().toString());
	  }
	  catch(Exception e){
		// A failure while filling the row shows its stack trace as a long toast, and getView then
		// carries on to the visibility check.
		Toast.makeText(context  , Log.getStackTraceString(e) , Toast.LENGTH_LONG).show();
	  }
	 
	  // The externalFolder mark is made visible only for paths outside "/storage/emulated/0/".
	  // Other rows keep the layout's default visibility.
	  if(folder.get(position).getPath().toString().startsWith("/storage/emulated/0/") == false){
		// Example: "/storage/sdcard1/Movies" shows the mark and "/storage/emulated/0/Movies" does
		// not; "/storage/emulated/0" itself, lacking the trailing slash, also shows it.
		externalFolder.setVisibility(View.VISIBLE);
	  }  
		
		return view;
	}
   


}
