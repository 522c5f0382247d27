/*
 * Shows the video files of one folder in a grid. The folder comes from the "path" extra;
 * VideoLoadTask lists its direct children on a worker thread, keeps names that map to a video MIME
 * type and wraps each in a VideoPlayerModel. onPostExecute adds them to the static list and
 * rebinds a new GridListAdapter. A swipe refresh clears the list, reruns the task and, 2 seconds
 * later, a posted Runnable refreshes the adapter and stops the spinner. A tap sets VideoPlayer.url
 * and opens VideoPlayer with the position as "index", closing a showing popup first.
 */
package com.developer.sadique.videoplayer;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.developer.sadique.videoplayer.adnetwork.AdColonyInt;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class FoldersList extends AppCompatActivity {

GridView grid;
/**
 * Static and public; cleared at each load and each refresh so it holds only the current folder's
 * videos.
 */
public static ArrayList<VideoPlayerModel> list = new ArrayList<VideoPlayerModel>();
   
ProgressBar progressBar;
SwipeRefreshLayout swif;
GridListAdapter gridAdapter;
GridLayout adapter;
AdColonyInt adcolony;
private Interstitial appnext_inti;

@Override
protected void onCreate(Bundle _savedInstanceState) {
	ADRTLogCatReader.onContext(this, "com.aide.ui");
	super.onCreate(_savedInstanceState);
	setContentView(R.layout.activity_main);
	Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
	setSupportActionBar(toolbar);
	grid = (GridView) findViewById(R.id.appbarmainGridView1);
	
	progressBar = (ProgressBar) findViewById(R.id.appbarmainProgressBar1);
	swif = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
	
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    VideoLoadTask thread = new VideoLoadTask();
    thread.execute(getIntent().getStringExtra("path"));
    
    adcolony = new AdColonyInt(this);
    adcolony.adcolony();
    adcolony.loadAd();
  
  swif.setOnRefreshListener(new RefreshListener());
  grid.setOnItemClickListener(new VideoItemClickListener());
  grid.setOnItemLongClickListener(new VideoItemLongClickListener());
}
@Override
protected void onStart() {
	super.onStart();
	adcolony.showAd();
	try{
		// On the first start onPreExecute has already cleared the list, so this shows 0 until
		// onPostExecute sets the real count; on later starts it shows the loaded count.
		setTitle("Total Videos  :  " + String.valueOf(list.size()));
	}catch(Exception e){
		e.printStackTrace();
	}
}

/**
 * Blocks whichever thread calls it for two seconds before ending the refresh indicator; onRefresh
 * uses the posted Runnable instead.
 */
void stopRefeshing(){
try {
Thread.sleep(2000);
} catch (InterruptedException e) {}
swif.setRefreshing(false);
}

@Override
protected void onPause() {
	
	super.onPause();
}

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
	
         
	@Override
	public void onRefresh() {
		try{
		list.clear();
		// Clearing and notifying first empties the grid at once while the reload runs.
		gridAdapter.notifyDataSetChanged();
		VideoLoadTask thread = new VideoLoadTask();
		thread.execute(getIntent().getStringExtra("path"));    
		Handler hand= new Handler();
		// After 2000 ms RefreshRunnable notifies the adapter and stops the spinner, whether or not
		// the task has finished; onPostExecute installs a fresh adapter when it does.
		hand.postDelayed(run,2000);
		
		
		}
		catch(Exception e){
		message(Log.getStackTraceString(e));
		}	
		
		
				
			
		}
		

}

void message(String txt){
	Toast.makeText(getApplicationContext(),txt, Toast.LENGTH_SHORT).show();
}
/**
 * A new task is created for each load, so its loaded list starts empty every time.
 */
class VideoLoadTask extends AsyncTask<String,Void,String>{
	// Files found on the worker, added to the shared list in onPostExecute.
	ArrayList<VideoPlayerModel> loaded = new ArrayList<VideoPlayerModel>();
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{
		// Runs on the UI thread before doInBackground starts, so the list is already empty when
		// the worker begins.
		list.clear();
		}catch(Exception e){e.printStackTrace();}
		progressBar.setVisibility(View.VISIBLE);
	}
	@Override
	protected String doInBackground(String...path) {
		// path[0] is the folder from the intent extra; only its direct children are examined.
		File files[] = new File(path[0]).listFiles();
		// A missing or unreadable folder lists as null and gives an empty grid.
		if (files == null) return null;
		for(int i = 0;i<files.length;i++){
			File file = files[i];
			 String filepath = file.getAbsolutePath();
               if(isVideoFile(filepath)){
		        	// Size is the byte length as a string, e.g. a 1048576-byte file gives
		        	// "1048576".
		        	loaded.add(new VideoPlayerModel(file.getAbsolutePath(), file.getName(),"0",String.valueOf(file.length())));
		        	 }
        
			}
		return null;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressBar.setVisibility(View.GONE);
		// Adding here, on the UI thread, keeps every change to the shared list on the same thread
		// as the adapter that reads it.
		list.addAll(loaded);
		try{
     		gridAdapter = new GridListAdapter(FoldersList.this, list);
     		grid.setAdapter(gridAdapter);
     		
			 setTitle("Total Videos  :  " + String.valueOf(list.size()));
		}
		catch(Exception e){
			message(Log.getStackTraceString(e));
		}
		
	}

}
public boolean isVideoFile(String filepath) {
	String mimeType = URLConnection.guessContentTypeFromName(filepath);
	
return mimeType != null && mimeType.startsWith("video");

}
class VideoItemClickListener implements AdapterView.OnItemClickListener{
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
		// Both branches open VideoPlayer the same way; the popup branch first resets
		// IS_POPUP_SHOWING and calls VideoPlayerPopup.clear().
		if(VideoPlayerPopup.IS_POPUP_SHOWING){
			try{
				  
				 VideoPlayerPopup .IS_POPUP_SHOWING = false;
				 VideoPlayerPopup.clear();
				 
				 
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), VideoPlayer.class);
				VideoPlayer.url = list.get(position).getPath().toString();
				// The index travels as a String, so the receiver must parse it.
				intent.putExtra("index",String.valueOf(position));
				startActivity(intent);
				  
				    
				}
				catch(Exception e){
				message(Log.getStackTraceString(e));
				}
		}
		else{
		 Intent intent = new Intent();
				intent.setClass(getApplicationContext(), VideoPlayer.class);
				VideoPlayer.url = list.get(position).getPath().toString();
				intent.putExtra("index",String.valueOf(position));
				startActivity(intent);
		}
		
	}
	
}
class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener{
	

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Reports the long press as not handled.
		return false;
	}
	
}

public final int REQ_CD_P = 101;

/**
 * The Runnable that onRefresh posts with a 2000 ms delay.
 */
Runnable run = new RefreshRunnable();
	
class RefreshRunnable implements Runnable {
	@Override
	public void run() {
		gridAdapter.notifyDataSetChanged();
		swif.setRefreshing(false);
	
	}
}

class RefreshEndRunnable implements Runnable {
	@Override
	public void run() {
		gridAdapter.notifyDataSetChanged();
		swif.setRefreshing(false);
	}
}

}
