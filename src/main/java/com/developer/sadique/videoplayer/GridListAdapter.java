/*
 * Backs a grid of video entries: each cell shows the name, a Glide thumbnail, the size and the
 * duration, plus an icon that opens a popup menu. Control runs from getView to MoreButtonListener,
 * then to popupMenu and PopupItemClickListener, which plays the video, shows details, or opens
 * rename or delete dialogs whose listeners change the file and the model list and then call
 * notifyDataSetChanged. Two lists hold the shared state: list is what the grid shows and search
 * holds the full set, and filter rebuilds the first from the second. Playback targets get their
 * path through static fields on VideoPlayer and VideoPlayerPopup, not through the intent.
 */
package com.developer.sadique.videoplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Items are read straight from list by position; getItem and getItemId are not used to find them.
 */
public class GridListAdapter extends BaseAdapter {
    /**
     * Used for inflating, for Glide, for dialogs and toasts, and for starting the player activity
     * and popup service.
     */
    Context context;
    /**
     * This is the caller's own list object, not a copy, so filter and deletes change the caller's
     * list as well.
     */
    ArrayList<VideoPlayerModel> list;
    /**
     * Snapshot of the items given at construction. filter() rebuilds the shown list from this
     * copy, so a delete removes its item from both.
     */
    ArrayList<VideoPlayerModel> search = new ArrayList<>();

    /**
     * search is filled once here, so items the caller adds to list later are not in search and are
     * dropped by the next filter call.
     */
    public GridListAdapter(Context context, ArrayList<VideoPlayerModel> list) {
        this.list = list;
        this.context = context;
        search.addAll(list);
    }

    @Override
    public int getCount() {
        // The count follows the shown list, so after filter the grid has only the matching cells.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        // A new cell is inflated on every call and the view argument is replaced, so no state
        // carries over from an earlier cell.
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.grid_list_adapter, viewGroup, false);
        TextView name = (TextView) view.findViewById(R.id.gridlistadapterTextView1);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        ImageView image = (ImageView) view.findViewById(R.id.gridlistadapterImageView1);
        ImageView option = (ImageView) view.findViewById(R.id.gridlistadapterImageView2);
        ImageView externalVideo = (ImageView) view.findViewById(R.id.gridlistadapterButton1);
        name.setText(list.get(i).getName().toString());
        Glide.with(context).load(list.get(i).getPath().toString()).into(image);
        size.setText(list.get(i).getSize().toString());
        duration.setText(list.get(i).getDuration().toString());
        rippleEfect(option);
        // Mark videos that are not on the primary internal storage
        if (!list.get(i).getPath().toString().startsWith("/storage/emulated/0/")) {
            externalVideo.setVisibility(View.VISIBLE);
        }
        // The listener keeps the position i, so every menu action works on the entry at that
        // position in list.
        option.setOnClickListener(new MoreButtonListener(option,i,layoutInflater));
        return view;
    }

    /**
     * Keeps the icon as the popup's anchor, the row position, and the inflater that the details
     * and rename dialogs need later.
     */
    class MoreButtonListener implements View.OnClickListener{
        private final ImageView more;
        private final int index;
        private final LayoutInflater inflater;

        MoreButtonListener(ImageView more, int index, LayoutInflater inflater){
            this.more = more;
            this.index = index;
            this.inflater  = inflater;
        }
        @Override
        public void onClick(View v) {
            try {
                // Any exception while building the menu is shown as a toast carrying its stack
                // trace.
                popupMenu(more,index,inflater);
            } catch (Exception e) {
                message(Log.getStackTraceString(e));
            }
        }
    }
    /**
     * The shown list is rebuilt from search in its original order by matching names
     * case-insensitively as substrings. For example, "Cat" matches "my cat.mp4". Empty text
     * matches every name, because contains("") is true, which brings back the full list.
     */
    public void filter(String text) {
        list.clear();
        String query = text.toLowerCase();
        for (VideoPlayerModel in : search) {
            if (in.getName().toString().toLowerCase().contains(query)) {
                list.add(in);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Carries the path and row position from the confirmation dialog to the actual delete.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener{
        private final String path;
        private final int index;
        DeleteConfirmListener(String path, int index){
            this.path = path;
            this.index = index;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The file is deleted from disk first, then its MediaStore row, then the entry at
            // index in the shown list, unless delete() removed it already.
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            if (delete(context, new File(path),index)) {
                // list.remove(index) returns the removed model, and that same object is then taken
                // out of search.
                search.remove(list.remove(index));
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Has no action, since pressing the button already dismisses the dialog.
     */
    class DeleteCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
      /**
       * Only asks for confirmation; the file, the MediaStore and the lists stay unchanged until
       * Delete is pressed.
       */
      void delete(final String path, final int index) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Delete");
            builder.setPositiveButton("Delete", new DeleteConfirmListener(path,index));
            builder.setNegativeButton("Cancel", new DeleteCancelListener());
            builder.create().show();
        } catch (Exception e) {
            message(Log.getStackTraceString(e));
        }

    }
    class DetailsCloseListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    void detailsDialoag(LayoutInflater layoutInflater,int index){
        try {
            final AlertDialog.Builder builder  = new AlertDialog.Builder(context);
            View view = layoutInflater.inflate(R.layout.details,null);
            builder.setView(view);
            TextView name = (TextView) view.findViewById(R.id.detailsTextView1);
            TextView path = (TextView) view.findViewById(R.id.detailsTextView2);
            TextView date = (TextView) view.findViewById(R.id.detailsTextView3);
            TextView size = (TextView) view.findViewById(R.id.detailsTextView4);
            TextView isReadable = (TextView)view.findViewById(R.id.detailsTextView5);
            TextView isWritable = (TextView)view.findViewById(R.id.detailsTextView6);
            TextView duration = (TextView)view.findViewById(R.id.details);

            // Every field is read from the entry at index in the shown list when the dialog opens.
            File file = new File(list.get(index).getPath().toString());
            name.setText("Name  : " + list.get(index).getName().toString());
            path.setText("Path  : " + list.get(index).getPath().toString());
            duration.setText("duration  :" + list.get(index).getDuration().toString());
            // File.lastModified returns 0 for a missing file, so the date then shows the epoch day
            // in the device's time zone.
            date.setText("Date  :  " + getDateMillisecond(file.lastModified()));
            size.setText("Size  :  " + list.get(index).getSize().toString());
            isReadable.setText("Is Readable  :  " + new File(list.get(index).getPath().toString()).canRead());
            isWritable.setText("Is Writable  :  " + new File(list.get(index).getPath().toString()).canWrite());
            builder.setPositiveButton("Cancel",new DetailsCloseListener());
            builder.create().show();
        } catch (Exception e) {
            message(Log.getStackTraceString(e));
        }

    }
    /**
     * Formats milliseconds since the epoch as day/month/year in the default time zone; for
     * example, 86400000 gives 02/01/1970 in UTC.
     */
    String getDateMillisecond(long date)  {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatter.format(calendar.getTime());
    }

    public void share(Context context,String path){
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File newFile = new File(path);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newFile));
            context.startActivity(Intent.createChooser(intent, "share Video using"));
        } catch (Exception e) {
            message(Log.getStackTraceString(e));
        }
    }
     public void rename(String path, View  view, int index){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            EditText renameText = (EditText)view.findViewById(R.id.renamedialoagEditText1);
            // The field starts with the current file name, extension included, so the user edits
            // the whole name.
            renameText.setText(new File(path).getName());
            builder.setTitle("Rename");
            builder.setPositiveButton("Rename", new RenameConfirmListener(path,renameText,index));
            builder.setNegativeButton("No",new RenameCancelListener());
            builder.create().show();
        } catch (Exception e) {
            message(Log.getStackTraceString(e));
        }
    }

    class RenameConfirmListener implements DialogInterface.OnClickListener{
        private final String path;
        private final EditText editText;
        private final int index;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                File file = new File(path);
                // If the file is already gone, the dialog closes without any message.
                if(file.exists()){
                    // The new file stays in the same directory. For example,
                    // /storage/emulated/0/Movies/a.mp4 with text "b.mp4" becomes
                    // /storage/emulated/0/Movies/b.mp4, and text without an extension gives a file
                    // without one.
                    String newPathName = file.getParent().toString() + "/" + editText.getText().toString();
                    if(file.renameTo(new File(newPathName))){
                        message("Rename Succesfully");
                        // The model takes the new name and path, and the grid shows them.
                        list.get(index).setName(editText.getText().toString());
                        list.get(index).setPath(newPathName);
                        notifyDataSetChanged();
                    } else {
                        message("Rename Fail");
                    }
                }
            } catch (Exception e) {
            }
        }

        RenameConfirmListener(String path,EditText editText,int index) {
            this.path = path;
            this.editText = editText;
            this.index = index;
        }
    }

    class RenameCancelListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Shows a short toast; every failure path in this adapter reports through it.
     */
    void message(String message) {
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the chosen menu action on the row at index, using the inflater for dialogs that need
     * layouts.
     */
    class PopupItemClickListener implements  PopupMenu.OnMenuItemClickListener{
        private final int index;
        private final LayoutInflater inflater;

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.Popup_Window:
                    // Starts the floating player and sets its static url to this entry, with
                    // duration reset to 0.
                    context.startService(new Intent(context,VideoPlayerPopup.class));
                    VideoPlayerPopup.url = list.get(index).getPath().toString();
                    VideoPlayerPopup.duration = 0;
                    break;
                case R.id.open :
                    // When the floating player is showing, its flag is cleared and
                    // VideoPlayerPopup.clear() is called before the full-screen player opens.
                    if(VideoPlayerPopup.IS_POPUP_SHOWING){
                        try {
                            VideoPlayerPopup.IS_POPUP_SHOWING = false;
                            VideoPlayerPopup.clear();
                            Intent intent = new Intent(context, VideoPlayer.class);
                            VideoPlayer.url = list.get(index).getPath().toString();
                            // The path reaches VideoPlayer through its static url field, and the
                            // row position travels as a string extra.
                            intent.putExtra("index", String.valueOf(index));
                            // This flag lets startActivity run when context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            message(Log.getStackTraceString(e));
                        }

                    } else {
                        Intent intent = new Intent(context, VideoPlayer.class);
                        VideoPlayer.url = list.get(index).getPath().toString();
                        intent.putExtra("index", String.valueOf(index));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    break;
                case R.id.details :
                    detailsDialoag(inflater,index);

                    break;
                case R.id.rename:
                    View view = inflater.inflate(R.layout.rename_dialoag,null);
                    rename(list.get(index).getPath().toString(),view,index);
                    break;
                case R.id.delete:
                    delete(list.get(index).getPath().toString(),index);
                    break;
                case R.id.share :
                    share(context,list.get(index).getPath().toString());
                    break;
            }
            // True is returned for every item, unknown ids included, so the click always counts as
            // handled.
            return true;
        }

        PopupItemClickListener(int index, LayoutInflater inflater){
            this.index = index;
            this.inflater = inflater;
        }
    }

    /**
     * Anchors the menu to the row's icon and inflates R.menu.menu into it on each click.
     */
    void popupMenu(ImageView view,int index,LayoutInflater inflater){
        PopupMenu popupMenu = new PopupMenu(context,view);
        popupMenu.getMenuInflater().inflate(R.menu.menu,popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(index,inflater));
        popupMenu.show();
    }
    /**
     * Deletes the MediaStore rows in the external files table whose DATA column equals the file's
     * absolute path. The list is changed only if the file still exists after that. The return
     * value is true exactly when the file is absent. Called after the file is already deleted from
     * disk, it returns true without touching the lists, so the caller removes the entry.
     */
    public boolean delete(final Context context, final File file,int index) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        // delete from Gallery
        contentResolver.delete(filesUri, where, selectionArgs);


        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
            message("deleted");
            search.remove(list.remove(index));
            notifyDataSetChanged();
        }
        return !file.exists();
    }
    public void rippleEfect(ImageView imageView){
        try {
            // One empty state set matches every view state, so the ripple is gray whatever state
            // the icon is in.
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.GRAY});
            // With no content layer and no mask layer, the ripple is drawn unbounded around the
            // icon.
            imageView.setBackground(new RippleDrawable(colorStateList, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
