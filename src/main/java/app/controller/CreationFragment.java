/*
 * Lists the saved creations of one category and shows them in a two-column grid with share and
 * delete actions. The category is "GIF", "Video", "PDF", or any other value, which names a
 * picture-folder category. newInstance stores the category in the arguments, and onViewCreated
 * reads it and starts LoadTask: doInBackground scans a public storage folder into one of four
 * lists, and onPostExecute binds that list to a grid adapter. The listener given to every adapter
 * sends share taps to ShareActivity and delete taps to a system delete request (API 30+) or a
 * confirmation dialog. Both delete paths clear the list and run LoadTask again, so the grid
 * positions always index the list last loaded.
 */
package app.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.zalvato.invitation.activity.MyInvitationActivity;
import com.zalvato.invitation.activity.ShareActivity;
import com.zalvato.invitation.adapter.GifAdapter;
import com.zalvato.invitation.adapter.ImageAdapter;
import com.zalvato.invitation.adapter.PDFAdapter;
import com.zalvato.invitation.adapter.VideoAdapter;

import app.adapter.CreationActionListener;
import app.util.MediaUtils;
import model.MediaFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CreationFragment extends Fragment {
    RecyclerView recyclerView;
    private LinearLayout errorLayout;
    ImageAdapter imageAdapter;
    PDFAdapter pdfAdapter;
    VideoAdapter videoAdapter;
    GifAdapter gifAdapter;

    /**
     * Set from the arguments in onViewCreated and null before that; every branch below calls
     * category.equals on it. Any value other than "GIF", "Video" or "PDF" is used as a subfolder
     * name under Pictures.
     */
    String category;
    String[] imageExtensions = {
            ".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG"
    };
    /**
     * Extensions are matched with endsWith on the absolute path, which is case-sensitive, so a
     * file ending in ".PDF" or ".MP4" is not listed.
     */
    String[] pdfExtensions = {".pdf"};
    String[] videoExtensions = {".mp4"};
    String[] gifExtensions = {".gif"};
    /**
     * One listener instance is handed to whichever adapter is bound; the position it receives
     * indexes the list of the current category.
     */
    CreationActionListener actionListener = new CreationActionListener() {

        @Override
        public void onDeleteClick(int position) {
            // Android 11+ needs a system delete request for media files
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestDelete(position);
            } else {
                showDeleteDialog(position);
            }
        }

        @Override
        public void onShareClick(int position) {
            // Each branch passes the item's file path, taken from a file Uri, under "frameLayout"
            // and a type tag under "saveType"; only the PDF and picture branches also set
            // "PathList".
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            if (category.equals("GIF")) {
                intent.putExtra("frameLayout", ((Uri) gifUris.get(position)).getPath());
                intent.putExtra("saveType", "GIF");
            } else if (category.equals("Video")) {
                intent.putExtra("frameLayout", ((Uri) videoUris.get(position)).getPath());
                intent.putExtra("saveType", "VIDEO");
            } else if (category.equals("PDF")) {
                intent.putExtra("frameLayout", ((Uri) pdfUris.get(position)).getPath());
                intent.putExtra("saveType", "PDF");
                intent.putExtra("PathList", "");
            } else {
                ArrayList<String> listpath = ((MediaFolder) mediaFolders.get(position)).getImagePaths();
                // The folder's paths are copied into a String[] so they travel as a string-array
                // extra.
                String[] arr = new String[listpath.size()];
                for (int i = 0; i < listpath.size(); i++) {
                    arr[i] = listpath.get(i);
                }
                intent.putExtra("frameLayout", "");
                intent.putExtra("saveType", "IMAGE");
                intent.putExtra("PathList", arr);
            }
            startActivity(intent);

            // Runs after the share screen is started, and only without an active subscription; the
            // cast requires the host activity to be MyInvitationActivity.
            if (!MediaUtils.hasActiveSubscription(getActivity()))
                ((MyInvitationActivity) getActivity()).onItemShared();

        }

    };
    /**
     * Raw lists: the three Uri lists hold file Uris newest first, mediaFolders holds MediaFolder
     * entries. LoadTask writes them on a background thread and they are read on the main thread
     * after onPostExecute.
     */
    private ArrayList gifUris;
    private ArrayList pdfUris;
    private ArrayList videoUris;
    private ArrayList mediaFolders;
    // Folder of the picture set whose files the system delete request (111) removes.
    private String pendingFolderPath;
    /**
     * Kept as a field so the Yes and Cancel handlers, created before the dialog exists, can
     * dismiss it.
     */
    AlertDialog dialog = null;
    /**
     * Replaced with a new task on every load, because an AsyncTask instance can execute only once.
     */
    LoadTask loadTask;

    /**
     * Builds the MediaStore URIs for one grid item and launches the system delete request; a PDF
     * opens the delete dialog instead. An image folder contributes one URI per contained path.
     * Every exception is caught and only printed, so a failure leaves the list unchanged.
     */
    private void requestDelete(int pos) {

        try {
            ContentResolver contentResolver = getActivity().getApplicationContext().getContentResolver();
            List<Uri> uris = new ArrayList<>();

            if (category.equals("GIF")) {
                // GIF files are looked up in the Images collection; videos use the Video
                // collection through getVideoUri.
                uris.add(getImageUri(getActivity(), new File(((Uri) gifUris.get(pos)).getPath())));
            } else if (category.equals("Video")) {
                uris.add(getVideoUri(getActivity(), new File(((Uri) videoUris.get(pos)).getPath())));
            } else if (category.equals("PDF")) {
                // The delete request takes image, video and audio items only: the app's own PDF
                // file is deleted through the dialog, as below API 30.
                showDeleteDialog(pos);
                return;
            } else {
                ArrayList<String> listpath = ((MediaFolder) mediaFolders.get(pos)).getImagePaths();
                // Stored before the request is launched and read back by onActivityResult once the
                // user confirms, to remove the folder itself.
                pendingFolderPath = ((MediaFolder) mediaFolders.get(pos)).getPath();
                for (int i = 0; i < listpath.size(); i++) {
                    uris.add(getImageUri(getActivity(), new File(listpath.get(i))));
                }
            }

            // Stays null below API 30, but this method is only called from onDeleteClick when the
            // SDK is API 30 or higher, so the getIntentSender call below always has a request.
            PendingIntent pendingIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, uris);
            }

            try {
                // Launched from the host activity with request code 111, the code onActivityResult
                // checks; the files are removed by the system only if the user accepts.
                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                        111, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each show method builds a new two-column layout manager and a new adapter over the given
     * list, replacing whatever the grid showed; the four differ only in the adapter class.
     */
    private void showGifs(ArrayList<Uri> uriArrayList) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        gifAdapter = new GifAdapter(getActivity(), uriArrayList, actionListener);
        recyclerView.setAdapter(gifAdapter);

    }

    private void showImages(ArrayList<MediaFolder> folders) {

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(getActivity(), folders, actionListener);
        recyclerView.setAdapter(imageAdapter);
    }

    private void showPdfs(ArrayList<Uri> uriArrayList) {

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        pdfAdapter = new PDFAdapter(getActivity(), uriArrayList, actionListener);
        recyclerView.setAdapter(pdfAdapter);
    }

    private void showVideos(ArrayList<Uri> uriArrayList) {

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new VideoAdapter(getActivity(), uriArrayList, actionListener);
        recyclerView.setAdapter(videoAdapter);

    }

    /**
     * Tries File.delete on the Uri's path; if the file still exists, retries on the canonical
     * file, then Context.deleteFile with the bare name. The result is that of the last attempt
     * made. A media-scan broadcast for the file follows, so the media index notices the removal.
     * Any exception shows a toast and returns the result so far, false if no attempt finished.
     */
    private boolean deleteUri(Uri uri) {
        boolean deletebol = false;
        try {
            File fdelete = new File(uri.getPath());
            deletebol = fdelete.delete();
            if (fdelete.exists()) {
                try {
                    deletebol = fdelete.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fdelete.exists()) {
                    deletebol = getActivity().getApplicationContext().deleteFile(fdelete.getName());
                }
            }
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return deletebol;
    }


    /**
     * Lists only the direct, non-directory .gif files of Documents/Invitation Maker/Gif. Keying by
     * lastModified and walking the sorted keys backward gives newest first: times 100, 300, 200
     * sort to [100, 200, 300] and are added as 300, 200, 100. Files with equal times share one
     * key, so only the one put last is kept.
     */
    private ArrayList loadGifs() {

        ArrayList arrayList = new ArrayList();
        HashMap<Long, Uri> hashMap = new HashMap<>();
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File mediaStorage = new File(root + "/Invitation Maker/Gif");
        // A missing folder or an empty listing leaves the map empty and yields an empty list,
        // which onPostExecute binds and pairs with the error layout.
        if (mediaStorage.isDirectory()) {
            File[] listFile = mediaStorage.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File aListFile : listFile) {
                    if (!aListFile.isDirectory())
                        for (int j = 0; j < gifExtensions.length; j++) {
                            if (aListFile.getAbsolutePath().endsWith(gifExtensions[j])) {
                                hashMap.put(aListFile.lastModified(), Uri.fromFile(aListFile));

                            }
                        }
                }
            }
        }
        // newest first
        List<Long> list = new ArrayList<>(hashMap.keySet());
        Collections.sort(list);
        for (int k = list.size() - 1; k >= 0; k--) {
            arrayList.add(hashMap.get(list.get(k)));
        }
        return arrayList;
    }


    public static Uri getImageUri(Context inContext, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = inContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return inContext.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }


    /**
     * Every entry of Pictures/Invitation Maker/<category> becomes a MediaFolder, plain files
     * included; image paths are set only for a non-empty directory and take all of its children
     * with no extension filter. The result reverses the listing order, e.g. a listing [A, B, C] is
     * returned as [C, B, A].
     */
    private ArrayList loadMediaFolders(String category) {

        ArrayList arrayList = new ArrayList<>();

        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File mediaStorage = new File(root + "/Invitation Maker/" + category);
        if (mediaStorage.isDirectory()) {
            File[] listFile = mediaStorage.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File aListFile : listFile) {
                    MediaFolder mediaFolder = new MediaFolder();
                    mediaFolder.setPath(aListFile.getAbsolutePath());
                    if (aListFile.isDirectory()) {
                        File[] listPics = aListFile.listFiles();
                        if (listPics != null && listPics.length > 0) {
                            ArrayList<String> imagesPaths = new ArrayList<>();
                            for (File images : listPics) {
                                imagesPaths.add(images.getAbsolutePath());
                            }
                            mediaFolder.setImagePaths(imagesPaths);
                        }
                    }
                    arrayList.add(mediaFolder);
                }
            }
        }
        ArrayList data = new ArrayList();
        for (int k = arrayList.size() - 1; k >= 0; k--) {
            data.add(arrayList.get(k));
        }
        return data;
    }

    /**
     * Same scan and newest-first ordering as loadGifs, over .pdf files in Documents/Invitation
     * Maker/PDF.
     */
    private ArrayList loadPdfs() {

        ArrayList arrayList = new ArrayList();
        HashMap<Long, Uri> hashMap = new HashMap<>();
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File mediaStorage = new File(root + "/Invitation Maker/PDF");
        if (mediaStorage.isDirectory()) {
            File[] listFile = mediaStorage.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File aListFile : listFile) {
                    if (!aListFile.isDirectory())
                        for (int j = 0; j < pdfExtensions.length; j++) {
                            if (aListFile.getAbsolutePath().endsWith(pdfExtensions[j])) {
                                hashMap.put(aListFile.lastModified(), Uri.fromFile(aListFile));

                            }
                        }
                }
            }
        }
        List<Long> list = new ArrayList<>(hashMap.keySet());
        Collections.sort(list);
        for (int k = list.size() - 1; k >= 0; k--) {
            arrayList.add(hashMap.get(list.get(k)));
        }
        return arrayList;
    }


    /**
     * Mirrors getImageUri against the Video collection. The _ID and DATA constants are the shared
     * MediaColumns names, so the Images constants select the same columns here.
     */
    public static Uri getVideoUri(Context inContext, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = inContext.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return inContext.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Same scan and newest-first ordering as loadGifs, over .mp4 files in Movies/Invitation
     * Maker/Video.
     */
    private ArrayList loadVideos() {

        ArrayList arrayList = new ArrayList();
        HashMap<Long, Uri> hashMap = new HashMap<>();
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File mediaStorage = new File(root + "/Invitation Maker/Video");
        if (mediaStorage.isDirectory()) {
            File[] listFile = mediaStorage.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File aListFile : listFile) {
                    if (!aListFile.isDirectory())
                        for (int j = 0; j < videoExtensions.length; j++) {
                            if (aListFile.getAbsolutePath().endsWith(videoExtensions[j])) {
                                hashMap.put(aListFile.lastModified(), Uri.fromFile(aListFile));

                            }
                        }
                }
            }
        }
        List<Long> list = new ArrayList<>(hashMap.keySet());
        Collections.sort(list);
        for (int k = list.size() - 1; k >= 0; k--) {
            arrayList.add(hashMap.get(list.get(k)));
        }
        return arrayList;
    }

    public static CreationFragment newInstance(String category) {
        CreationFragment fragment = new CreationFragment();
        Bundle args = new Bundle();
        // Stored under "categoryName", the key onViewCreated reads; a String put with
        // putSerializable reads back through getString.
        args.putSerializable("categoryName", category);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Inner class, so it writes the fragment's lists directly. Its own category field shadows the
     * fragment's, and onPostExecute branches on the value passed to execute.
     */
    public class LoadTask extends AsyncTask<String, Void, String> {
        String category = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // params[0] must be the category. An exception while loading is only printed,
                // leaving the target list as it was; onPostExecute's own catch absorbs anything
                // that follows from that.
                category = params[0];
                if (category.equals("GIF")) {
                    gifUris = loadGifs();
                } else if (category.equals("Video")) {
                    videoUris = loadVideos();
                } else if (category.equals("PDF")) {
                    pdfUris = loadPdfs();
                } else {
                    mediaFolders = loadMediaFolders(category);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A non-empty list is bound to a two-column grid and the error layout is hidden.
                // An empty list is bound too, so no tile of the old list stays, and the error
                // layout is shown.
                if (category.equals("GIF")) {
                    if (gifUris.size() > 0) {
                        showGifs(gifUris);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        showGifs(gifUris);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (category.equals("Video")) {
                    if (videoUris.size() > 0) {
                        showVideos(videoUris);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        showVideos(videoUris);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (category.equals("PDF")) {
                    if (pdfUris.size() > 0) {
                        showPdfs(pdfUris);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        showPdfs(pdfUris);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (mediaFolders.size() > 0) {
                        showImages(mediaFolders);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        showImages(mediaFolders);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Direct-delete path used below API 30, and for a PDF from API 30. The dialog is not
     * cancelable, so only Yes or Cancel closes it.
     */
    public void showDeleteDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_delete, null);
        builder.setView(dialogView);
        CardView btnYes = dialogView.findViewById(R.id.yes);
        CardView btnCancel = dialogView.findViewById(R.id.cancel);
        TextView tvBackDilaogTitle = dialogView.findViewById(R.id.tvBackDilaogTitle);
        tvBackDilaogTitle.setText(getResources().getString(R.string.do_you_want_to_delete));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the dialog is gone before the file work and the reload start.
                dialog.dismiss();
                if (category.equals("GIF")) {
                    deleteUri((Uri) gifUris.get(position));
                    // The list is cleared right after the deletion so the reload below rebuilds it
                    // from disk; until onPostExecute binds the new list, the current adapter has
                    // no items behind it.
                    gifUris.clear();
                } else if (category.equals("Video")) {
                    deleteUri((Uri) videoUris.get(position));
                    videoUris.clear();
                } else if (category.equals("PDF")) {
                    deleteUri((Uri) pdfUris.get(position));
                    pdfUris.clear();
                } else {
                    ArrayList<String> listpath = ((MediaFolder) mediaFolders.get(position)).getImagePaths();

                    for (int i = 0; i < listpath.size(); i++) {
                        // Picture paths are plain absolute paths; Uri.parse keeps them as the
                        // Uri's path, so deleteUri's getPath returns the same string.
                        deleteUri(Uri.parse(listpath.get(i)));
                    }
                    // The emptied Card_ folder goes too, or the reload lists it as an empty tile.
                    new File(((MediaFolder) mediaFolders.get(position)).getPath()).delete();
                    mediaFolders.clear();
                }

                // The reload runs for every category, so the grid and the error layout reflect
                // what remains on disk.
                loadTask = new LoadTask();
                loadTask.execute(category);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111, used by requestDelete, is handled; a cancelled request leaves the
        // list and the files unchanged.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (category.equals("GIF")) {
                    gifUris.clear();
                } else if (category.equals("Video")) {
                    videoUris.clear();
                } else if (category.equals("PDF")) {
                    pdfUris.clear();
                } else {
                    // Runs after the system has removed the folder's files; File.delete removes a
                    // directory only if it is empty.
                    new File(pendingFolderPath).delete();
                    mediaFolders.clear();
                }
                loadTask = new LoadTask();
                loadTask.execute(category);

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycreation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up before the load starts, because onPostExecute's show methods
        // and visibility changes use them.
        recyclerView = view.findViewById(R.id.mRecycleView);
        errorLayout = view.findViewById(R.id.lay_error);
        // Hidden until onPostExecute knows whether the list is empty.
        errorLayout.setVisibility(View.GONE);
        // Without arguments nothing loads and category stays null, so the grid stays empty.
        if (getArguments() != null) {
            category = getArguments().getString("categoryName");
            loadTask = new LoadTask();
            loadTask.execute(category);
        }
    }
}
