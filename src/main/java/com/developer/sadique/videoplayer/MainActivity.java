/*
 * Lists the device's video files in a searchable grid and opens a player for a tapped item, an
 * incoming typed intent or a typed URL. onCreate wires the views, ad SDKs, drawer and listeners,
 * then starts the media scan directly below API 23 or through permission() and
 * onRequestPermissionsResult on newer releases. VideoLoadTask queries MediaStore on a worker
 * thread, then on the UI thread fills the static list and binds a new GridListAdapter that the
 * click, refresh and search listeners rely on. The player's target is passed through the static
 * VideoPlayer.url field, which is assigned before each startActivity call.
 */
package com.developer.sadique.videoplayer;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdLoaded;
import com.developer.sadique.videoplayer.adnetwork.AdColonyBanner;
import com.developer.sadique.videoplayer.adnetwork.AdColonyInt;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	
	
	/**
	 * Displays the rows of list; its click positions are used directly as indexes into list.
	 */
	GridView grid;
	
	GridLayout adapter;
	
	ProgressBar progressBar;
	
	/**
	 * Pull-to-refresh container whose indicator is switched off by ReloadRunnable.
	 */
	SwipeRefreshLayout swif;
	
	/**
	 * Shared static list. It is cleared before each load and filled when the load finishes, on
	 * the UI thread, and click positions index straight into it, so its order must match the grid.
	 */
	public static ArrayList<VideoPlayerModel> list=new ArrayList<>();
	
	/**
	 * Null until the first VideoLoadTask finishes, which is why the refresh, reload and search
	 * paths check it; each finished load replaces it.
	 */
	GridListAdapter gridAdapter;
	/**
	 * Request code that onActivityResult responds to.
	 */
	public final int REQ_CD_P = 101;
	/**
	 * Set only when permission() has to ask for access; onCreate reads it to decide whether to
	 * start the load itself.
	 */
	private boolean IS_PERMISSION_DENIED;
	private int retryAttempt;
	/**
	 * Configured in onCreate as a multi-select image picker.
	 */
	private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	public static String APLOVIN_INIT = "YOUR_APPLOVIN_INIT_ID";
	/**
	 * Ad unit id passed to MaxAdView in createBannerAd.
	 */
	public static String APPLOVIN_BANNER= "YOUR_APPLOVIN_BANNER_AD_UNIT_ID";
	
	private MaxAdView adView;
	/**
	 * One shared instance, posted after a delay on every pull-to-refresh.
	 */
	Runnable run = new ReloadRunnable();
	AdColonyInt adcolony;
	/**
	 * Static handle to the ad container found in onCreate.
	 */
	public static LinearLayout bannerLayout;
	
	/**
	 * Placement id for the interstitial created in onCreate.
	 */
	public static final String AD_ID = "YOUR_APPNEXT_PLACEMENT_ID";
	Interstitial appnext_inti;
	AdColonyBanner banner;
	private MaxInterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		
		// EXTRA_ALLOW_MULTIPLE means a result can arrive as ClipData, which onActivityResult
		// handles as well as a single getData URI.
		pickIntent.setType("image/*");
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		grid=(GridView)findViewById(R.id.appbarmainGridView1);
		
		progressBar=(ProgressBar)findViewById(R.id.appbarmainProgressBar1);
		
		swif=(SwipeRefreshLayout)findViewById(R.id.swipeContainer);
		
		// A VmPolicy built with no detections enabled replaces whatever VM policy was active.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		
		// Runs before the rest of setup, so an incoming typed intent launches the player straight
		// away.
		videolPlayIntentType();
		
		bannerLayout= (LinearLayout) findViewById(R.id.appbarmainLinearLayout);
		
		// The AdColony wrapper is configured and loading starts here; showing waits until onStart.
		adcolony=new AdColonyInt(this);
		adcolony.adcolony();
		adcolony.loadAd();
		
		try {
			// Appnext.init must run before the Interstitial is built; once loading finishes,
			// AppnextAdLoadedListener shows the ad, and any setup exception is shown as a toast.
			Appnext.init(this);
			appnext_inti = new Interstitial(this, AD_ID);
			appnext_inti.loadAd();
			appnext_inti.setBackButtonCanClose(true);
			appnext_inti.setOnAdLoadedCallback(new AppnextAdLoadedListener());
			
		}catch (Exception e) {
            message(Log.getStackTraceString(e));
        }
		
		swif.setOnRefreshListener(new SwipeRefreshListener());
		
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The two zeros are the open and close description resources for the toggle.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
		this, drawer, toolbar, 0, 0);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		
		// On API 23+ this either starts the load or asks for access, setting IS_PERMISSION_DENIED.
		permission();
		
		
		// on API 23+ permission() already starts the load when access is granted
		if(!IS_PERMISSION_DENIED && Build.VERSION.SDK_INT < 23){
			new VideoLoadTask().execute();
		}
		
		// Attached after the load starts; until onPostExecute runs, list is empty and the grid has
		// no adapter.
		grid.setOnItemClickListener(new VideoItemClickListener());
		grid.setOnItemLongClickListener(new VideoItemLongClickListener());
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * When the launching intent carries a MIME type, its data string becomes the player URL. If
	 * the popup player is showing, its flag and contents are cleared first, with any failure
	 * toasted. An intent with no type leaves the activity showing the list.
	 */
	void videolPlayIntentType(){
		if (getIntent().getType() != null) {
			if(VideoPlayerPopup.IS_POPUP_SHOWING){
				try{
					VideoPlayerPopup.IS_POPUP_SHOWING=false;
					VideoPlayerPopup.clear();
					Intent intent= new Intent(getApplicationContext(), VideoPlayer.class);
					VideoPlayer.url= getIntent().getDataString();
					startActivity(intent);
				}catch(Exception e){
					message(Log.getStackTraceString(e));
				}
				
			}else{
				Intent intent= new Intent(getApplicationContext(), VideoPlayer.class);
				VideoPlayer.url= getIntent().getDataString();
				startActivity(intent);
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		switch (_requestCode) {
			case REQ_CD_P:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(ConvertUriToFilePath.getPath(this, _item.getUri()));
						}
					}
					else  {
						_filePath.add(ConvertUriToFilePath.getPath(this, _data.getData()));
					}
				}
				message(_filePath.get(0).toString());
			}
			break;
			default:
			break;
		}
	}
	
	
	/**
	 * Empties the list and notifies the adapter so the grid clears at once, then starts a new
	 * load. The load also clears list in its onPreExecute.
	 */
	class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh()
		{
			list.clear();
			if(gridAdapter!=null) gridAdapter.notifyDataSetChanged();
			new VideoLoadTask().execute("");
			new Handler().postDelayed(run,3000); //run refreshes the grid and stops the refresh indicator
		}
	}
	
	/**
	 * Runs after the fixed delay whether or not the load has finished; a later onPostExecute
	 * installs a fresh adapter anyway.
	 */
	class ReloadRunnable implements Runnable{

		@Override
		public void run()
		{
			if(gridAdapter!=null) gridAdapter.notifyDataSetChanged();
			swif.setRefreshing(false);
			
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible; adcolony already exists because onCreate
		// precedes onStart.
		adcolony.showAd();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only with the drawer closed does it fall through to
		// the default behaviour.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}
	
	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// The privacy item has no action. Every item closes the drawer, and returning true marks
		// the item as selected.
		int id = item.getItemId();
		
		if (id == R.id.nav_share) {
			shareApp(this);
		}
		else if (id == R.id.privacy) {
			
		}
		else if (id == R.id.rate_us) {
			launchPlayStore(this,getPackageName().toString());
		}
		else if (id == R.id.online) {
			onlinePlay();
		}
		else if(id==R.id.folder){
			Intent intent=new Intent(getApplicationContext(),FoldersActivity.class);
			startActivity(intent);
		}
		
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		
		// The listener keeps the SearchView so that it can clear focus on submit.
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.app_bar_search));
		searchView.setOnQueryTextListener(new SearchQueryListener(searchView));
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The String parameters and the result are unused, so execute() and execute("") behave the
	 * same. Each instance collects its rows in its own loaded list.
	 */
	class VideoLoadTask extends AsyncTask<String, String, String>{
		// Rows read on the worker, added to the shared list in onPostExecute.
		ArrayList<VideoPlayerModel> loaded=new ArrayList<>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			try{
				// Runs on the UI thread before the worker starts, so the grid's list is empty
				// while scanning.
				list.clear();
			}catch(Exception e){}
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String[] p1) {
			try{
				
				ContentResolver contentResolver = getContentResolver();
				final String DATA = MediaStore.Video.Media.DATA;
				final String display_name = MediaStore.Video.Media.DISPLAY_NAME;
				final String DURATION = MediaStore.Video.Media.DURATION;
				final String SIZE = MediaStore.Video.Media.SIZE;
				final String[] columns = {DATA,SIZE,DURATION,display_name};
				// No selection and no sort order, so every row of the external video table is
				// returned in the provider's default order.
				final Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
				
				// A null cursor throws here and lands in the catch below, leaving loaded empty.
				while(cursor.moveToNext()){
					String title = cursor.getString(cursor.getColumnIndex(display_name));
					String path=cursor.getString(cursor.getColumnIndex(DATA));
					// MediaStore stores the duration in milliseconds and the size in bytes; both
					// are read as strings.
					String duration=cursor.getString(cursor.getColumnIndex(DURATION));
					String size=cursor.getString(cursor.getColumnIndex(SIZE));
					loaded.add(new VideoPlayerModel(path,title,duration,size));
				}
				cursor.close();
			}catch(Exception e){
				// A toast needs the UI thread, so the trace goes there as progress.
				publishProgress(Log.getStackTraceString(e));
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String[] values) {
			// Shows the first string published by the worker.
			message(values[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			list.addAll(loaded);
			try{
				gridAdapter=new GridListAdapter(MainActivity.this,list);
				grid.setAdapter(gridAdapter);
				
			}catch(Exception e){ message(Log.getStackTraceString(e));}
			
			
		}
		
	}
	
	class VideoItemClickListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both branches set the URL to the tapped row's path and pass its position as the
			// string extra "index"; the popup branch first clears the popup state, as
			// videolPlayIntentType does.
			if(VideoPlayerPopup.IS_POPUP_SHOWING){
				try{
					VideoPlayerPopup.IS_POPUP_SHOWING=false;
					VideoPlayerPopup.clear();
					Intent intent=new Intent(getApplicationContext(),VideoPlayer.class);
					VideoPlayer.url=list.get(position).getPath().toString();
					intent.putExtra("index",String.valueOf(position));
					startActivity(intent);
				}catch(Exception e){
					message(Log.getStackTraceString(e));
				}
			}else{
				Intent intent=new Intent(getApplicationContext(),VideoPlayer.class);
				VideoPlayer.url=list.get(position).getPath().toString();
				intent.putExtra("index",String.valueOf(position));
				startActivity(intent);
			}
			   
		}
		
		
	}
	
	class VideoItemLongClickListener implements AdapterView.OnItemLongClickListener
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Returning false leaves the long press unconsumed.
			return false;
		}
		
		}
	
	void stopRefeshing(){
		
		try{
			Thread.sleep(2000);
		}catch(InterruptedException e){}
		swif.setRefreshing(false);
	}
	
	/**
	 * Both read and write access must already be granted for the load to start here; otherwise
	 * both are requested under code 1000. Below API 23 it does nothing, and onCreate starts the
	 * load instead.
	 */
	public void permission(){
		
		if (Build.VERSION.SDK_INT >= 23) {
		if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
		&&
		checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			new VideoLoadTask().execute();
		}
		else{
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
			IS_PERMISSION_DENIED=true;
		}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,
	int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if(requestCode==1000&&grantResults.length>0){
			// Only the first result, the read permission, is checked, so the load starts even if
			// write access was refused.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new VideoLoadTask().execute();
			}
		}
		
	}
	
	class SearchQueryListener implements SearchView.OnQueryTextListener{
		private final SearchView searchView;

		

		@Override
		public boolean onQueryTextSubmit(String query)
		{
			// Clearing focus hides the keyboard after submit.
			searchView.clearFocus();
			// The adapter filters on submit as well as on every change, once the first load has
			// made it. Returning false keeps the SearchView's default handling.
			if(gridAdapter==null) return false;
			gridAdapter.filter(query);
			if(list.contains(query)){
				gridAdapter.filter(query);
			}
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText)
		{
			// Filters on every keystroke once an adapter exists.
			if(gridAdapter!=null) gridAdapter.filter(newText);
			return false;
		}
		
		SearchQueryListener(SearchView searchView)
		{
			this.searchView = searchView;
		}
		
	}
	
	/**
	 * Short toast on the application context, used for results and stack traces throughout the
	 * activity.
	 */
	void message(String text){
		Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();
	}
	
	public void onlinePlay(){
		
		
		// Reuses the rename dialog layout, turning its EditText into a URL field.
		View view= getLayoutInflater().inflate(R.layout.rename_dialoag,null);
		
		try{
			AlertDialog.Builder alert= new AlertDialog.Builder(this);
			alert.setView(view);
			EditText edittext=view.findViewById(R.id.renamedialoagEditText1);
			edittext.setHint("Enter Url");
			alert.setTitle("Play online Video");
			alert.setPositiveButton("play",new PlayUrlClickListener(edittext));
			alert.setNegativeButton("Cancel",new CancelClickListener());
			alert.create().show();
		}catch(Exception e){
			message(Log.getStackTraceString(e));
		}
	}
	
	
	
	class PlayUrlClickListener implements DialogInterface.OnClickListener
	{
		private final EditText editText;

		

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			Intent intent=new Intent(getApplicationContext(),VideoPlayer.class);
			// The text is used as typed; nothing checks that it is a URL or that it is not empty.
			VideoPlayer.url=editText.getText().toString();
			startActivity(intent);
		}
		
		PlayUrlClickListener(EditText editText)
		{
			this.editText = editText;
		}
		
	}
	
	/**
	 * Cancel does nothing beyond the dialog's own dismissal.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		}
		
		}

	/**
	 * Sends the store listing for the given context's package as plain text through a chooser.
	 */
	public static void shareApp(Context _context){
		final String appPackageName = _context.getPackageName();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=" + appPackageName);
		share.setType("text/plain");
		_context.startActivity(Intent.createChooser(share, "Share with"));
	}
	
	
	/**
	 * Tries the market: scheme first; if no activity handles it, it falls back to the web listing,
	 * started from this activity rather than from the context argument.
	 */
	public void launchPlayStore(Context context, String appPackageName) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=" + appPackageName));
			context.startActivity(intent);
		}catch (android.content.ActivityNotFoundException anfe) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

	}
	void createInterstitialAd(){
	}
	
	/**
	 * Builds a full-width adaptive banner. dpToPx scales by screen density, so a 50dp height
	 * becomes 100px at density 2.0. The banner is added to the layout and loaded at once.
	 */
	void createBannerAd(){
		
		
		adView = new MaxAdView( APPLOVIN_BANNER, this );

        ViewGroup rootView = findViewById( R.id.appbarmainLinearLayout);
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Get the adaptive banner height.
		int heightDp = MaxAdFormat.BANNER.getAdaptiveSize( this ).getHeight();
		int heightPx = AppLovinSdkUtils.dpToPx( this, heightDp );

		adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx ) );

		adView.setExtraParameter( "adaptive_banner", "true" );

		// The banner is added to the same layout held in the static field bannerLayout.
		rootView.addView( adView );
		adView.loadAd();
	}

	
	/**
	 * Shows the interstitial as soon as it loads; appnext_inti is assigned before this callback is
	 * registered.
	 */
	class AppnextAdLoadedListener implements OnAdLoaded{

		@Override
		public void adLoaded(String placementID) {
			appnext_inti.showAd();
		}
	}
}
