/*
 * Lists every folder that holds videos, with a per-folder count. FolderTask asks MediaStore for
 * each video's file path on a worker thread and reduces each path to its parent directory in
 * dirSet. getData then lists each directory's files, counts those whose names map to a video MIME
 * type, and adds a FolderModel per directory to the static folder list. onPostExecute binds that
 * list to FolderAdapter on the UI thread and sets the title. Tapping a row opens FoldersList for
 * that folder's path.
 */
package com.developer.sadique.videoplayer;

import adrt.ADRTLogCatReader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.developer.sadique.videoplayer.adnetwork.AdColonyInt;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;

public class FoldersActivity extends AppCompatActivity {
	
ListView folder_list;
ProgressBar progressBar;
FolderAdapter adapter;
/**
 * Static, so it outlives the activity; onCreate and onPreExecute both clear it before a scan so
 * reopening the screen does not duplicate rows.
 */
public static ArrayList<FolderModel> folder = new ArrayList<FolderModel>();

/**
 * Scratch list that getData reuses for every directory and empties after each count.
 */
ArrayList<String> videoPaths = new ArrayList<String>();
AdColonyInt adcolony;
private MaxInterstitialAd interstitialAd;

@Override
protected void onCreate(Bundle _savedInstanceState) {
	ADRTLogCatReader.onContext(this, "com.aide.ui");
	super.onCreate(_savedInstanceState);
	setContentView(R.layout.folder_fragment);
	
	progressBar = (ProgressBar) findViewById(R.id.folderfragmentProgressBar1);
	Toolbar toolbar = (Toolbar) findViewById(R.id.folderfragmentToolbar1);
	setSupportActionBar(toolbar);
	folder_list = (ListView) findViewById(R.id.folderfragmentListView1);
	
	// Built here because onStart, which runs after onCreate, calls showAd on it.
	adcolony = new AdColonyInt(this);
	adcolony.adcolony();
	adcolony.loadAd();

	try{
		folder.clear();
		// The "" argument is never read by doInBackground.
		new FolderTask(FoldersActivity.this).execute("");
	}
	catch(Exception e){
		Toast.makeText(this , Log.getStackTraceString(e) , Toast.LENGTH_LONG).show();
	}
	folder_list.setOnItemClickListener(new FolderItemClickListener());
	
}

@Override
protected void onStart() {
	super.onStart();
	
	adcolony.showAd();
	
}

private class FolderTask extends AsyncTask<String,Integer,String>{
Context con;
String st;
	public FolderTask(Context context){
		this.con = context;
	}
	@Override
	protected void onPreExecute() {
		
		folder.clear();
		progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... arg0) {
	try{
		
		

	ContentResolver cr = getContentResolver();
    String [] proj={MediaStore.Video.Media.DATA};        
  
    Cursor vidcursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            proj, null, null,null );
    String data;
    // Example: "/storage/emulated/0/Movies/a.mp4" cuts at its last "/" to
    // "/storage/emulated/0/Movies"; the HashSet keeps one entry however many videos share that
    // folder.
    while(vidcursor.moveToNext() ){
        data = vidcursor.getString(vidcursor.getColumnIndex(MediaStore.Video.Media.DATA));
        int lastindex = data.lastIndexOf("/");
        String albumname =  data.substring(0,lastindex);
        dirSet.add(albumname);
    }
    vidcursor.close();
   
    // Copied from a HashSet, so folders come out in hash order, not sorted.
    dirPaths = new ArrayList<String>(dirSet);
	// getData fills folder on this worker thread; no adapter is attached until onPostExecute, so
	// the ListView never shows the list while it grows.
	getData();
    
    
    
	}
	catch(Exception e){
		// A toast needs the UI thread, so onPostExecute shows the trace.
		st = Log.getStackTraceString(e);
	}
		
		return "";
	}

	
	@Override
	protected void onProgressUpdate(Integer[] values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		// The spinner is hidden and the adapter still built after a failure, showing whatever
		// folders were added before it.
		progressBar.setVisibility(View.GONE);
		if (st != null) Toast.makeText(FoldersActivity.this, st, Toast.LENGTH_LONG).show();
	
	try{
		adapter = new FolderAdapter(FoldersActivity.this, folder);
		folder_list.setAdapter(adapter);
		setTitle("Total Folders  :  " + String.valueOf(folder.size()));
	}
	catch(Exception e){
		e.printStackTrace();
		Toast.makeText(getApplicationContext() , Log.getStackTraceString(e) , Toast.LENGTH_SHORT).show();
	}
		
		
	
		
	}
	
}

   ArrayList<String> dirPaths;
	ArrayList<String> selectedPaths;
	HashSet<String> dirSet =new HashSet<String>();
	/**
	 * Scans only the direct children of each directory, not its subfolders, and records one
	 * FolderModel per readable directory.
	 */
	void getData(){
    
    for (int p=0 ;p< dirPaths.size();p++){
        File dirFile = new File(dirPaths.get(p));
        File files[] = dirFile.listFiles();
        // A folder that was removed or cannot be read lists as null and is left out.
        if (files == null) continue;
       
        
            for (int i=0 ; i<files.length ; i++){
               File file = files[i];
                
               String filepath = file.getAbsolutePath();
               // Counting is by file name via guessContentTypeFromName, independent of the
               // MediaStore rows that found the folder, so a listed folder can show 0.
               if(isVideoFile(filepath)){videoPaths.add(file.getAbsolutePath());};
               
            }
            try{

		            FolderModel folderModel = new FolderModel(dirFile.getAbsolutePath().toString());
		            // The count is read before videoPaths is cleared below; without that clear
		            // each folder's count would include every earlier folder's videos.
		            folderModel.setTotalFiles(String.valueOf(videoPaths.size()));
		            folder.add(folderModel);
		            videoPaths.clear();		            		            
		        }catch(Exception e){
		          
                e.printStackTrace();
                Toast.makeText(FoldersActivity.this,Log.getStackTraceString(e),Toast.LENGTH_LONG).show();
		        }
		        
		        
            
        
    }
    }
public boolean isVideoFile(String filepath) {
	// The name's extension decides the type; an unknown extension yields null and therefore false,
	// and any "video/" subtype is accepted.
	String mimeType = URLConnection.guessContentTypeFromName(filepath);
	
return mimeType != null && mimeType.startsWith("video");

}
class FolderItemClickListener implements AdapterView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
		Intent intent = new Intent();
intent.setClass(getApplicationContext(), FoldersList.class);
// The position indexes the same static list the adapter shows; FoldersList reads this "path" extra
// to choose which folder to scan.
intent.putExtra("path", folder.get(position).getPath().toString());
startActivity(intent);

	}

}
}
