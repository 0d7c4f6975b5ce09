/*
 * Shows a two-column grid of video invitation templates for one category and, when a cell is
 * tapped, fetches that template's details and any missing media, stores the template in the local
 * database and opens it in RendererActivity for preview. Once the view exists, the category is
 * posted as JSON to TEMPLATE_LIST_URL; the reply fills templates on an OkHttp thread, and
 * showTemplates then runs on the UI thread. A tap clears stored "TEMP" templates, and
 * startTemplateDownload resets the shared counters and posts the template id to
 * TEMPLATE_DETAILS_URL. downloadTemplateAssets first counts the missing files into totalDownloads
 * and only then starts one download per file. Each saved file bumps downloadedCount, and the
 * callback that makes it equal to the total calls saveTemplateToDb and launches the preview; a
 * failure at any step dismisses the dialog and shows the error toast.
 */
package app.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.ZALVATO.Invitation.InvitationVideo.WeddingInvitation.VideoInvitation.R;
import com.bumptech.glide.Glide;
import com.zalvato.invitation.VideoInvitationApplication;
import com.zalvato.invitation.activity.RendererActivity;
import com.zalvato.invitation.adapter.VideoTemplateAdapter;

import app.db.InvitationDatabase;
import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import model.TemplateInfo;
import app.util.FileUtils;
import model.MediaItem;
import app.util.Constants;
import app.util.MediaUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from newInstance, which puts the category name in the arguments. Without
 * arguments, onViewCreated shows the loading view and never sends a request, so that view stays
 * visible.
 */
public class TemplateListFragment extends Fragment {
    String categoryName;
    RecyclerView recyclerView;
    ImageView loadImage;
    LinearLayout loadLayout;
    LinearLayout noInternetLayout;
    LinearLayout timeOutLayout;
    VideoTemplateAdapter adapter;
    /**
     * Raw list of MediaItem entries. It is cleared and refilled by each list response and handed
     * as is to the adapter, so the adapter and this field share one list.
     */
    ArrayList templates;
    /**
     * Screen width and usable height in pixels, set in onViewCreated. saveTemplateToDb reads them
     * to fit each page to the screen, so a save only gets real sizes after the view has been
     * created.
     */
    private float screenWidth, screenHeight;
    /**
     * Created anew by each startTemplateDownload. Every success and error path of a download
     * dismisses this same instance through hostActivity.runOnUiThread.
     */
    ProgressDialog progressDialog = null;
    /**
     * Null until the first startTemplateDownload call. downloadFailed, the download callbacks and
     * saveTemplateToDb all dereference it, so none of them may run before that call.
     */
    Activity hostActivity;
    /**
     * Number of distinct files the current template still lacks on disk. It is set to zero by
     * startTemplateDownload and raised only during the first pass of downloadTemplateAssets,
     * before any file download is started.
     */
    int totalDownloads = 0;
    /**
     * Counts files saved for the current template. It is bumped from concurrent OkHttp callbacks,
     * and incrementAndGet gives each callback a distinct value, so only one of them can see a
     * value equal to totalDownloads.
     */
    final AtomicInteger downloadedCount = new AtomicInteger();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching: the container only supplies layout parameters, and the
        // fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.page_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noInternetLayout = view.findViewById(R.id.lay_NoInternet);
        timeOutLayout = view.findViewById(R.id.lay_TimeOut);
        loadLayout = view.findViewById(R.id.lay_Load);
        loadImage = view.findViewById(R.id.imgLoad);
        recyclerView = view.findViewById(R.id.mRecycleView);

        // Metrics from the activity's default display give the window size in pixels, which later
        // sets the box that template pages are fitted into.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        // 100dp is taken off the usable height. For example, on a 1920-pixel-tall screen where
        // dpToPx turns 100dp into 300 pixels, screenHeight becomes 1620.
        screenHeight = metrics.heightPixels - MediaUtils.dpToPx(getActivity(), 100);
        // Glide animates the raw loading resource into the spinner image. The loading layout stays
        // visible until a list response or a failure hides it on the UI thread.
        Glide.with(getActivity()).load(R.raw.loading).into(loadImage);
        loadLayout.setVisibility(View.VISIBLE);
        templates = new ArrayList<>();
        // With no arguments, no category is read and no request is sent.
        if (getArguments() != null) {
            categoryName = getArguments().getString("categoryName");
            // Offline: only the no-internet layout is shown and no request is made. The loading
            // layout set visible above stays visible too.
            if (MediaUtils.isNetworkAvailable(getActivity())) {
                noInternetLayout.setVisibility(View.GONE);
                loadTemplates(categoryName);
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posts the category to TEMPLATE_LIST_URL and, on the UI thread, either shows the parsed
     * templates or the time-out view over an empty grid. It returns at once; all work happens in
     * the enqueued callback.
     */
    private void loadTemplates(final String categoryName) {
        // Ten seconds to connect or write, thirty to read. When one of these runs out, OkHttp
        // calls onFailure, and the time-out view is shown.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The request body is a one-key JSON object, {"categoryName": value}, sent with the
        // application's JSON media type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryName", categoryName);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(VideoInvitationApplication.JSON_MEDIA_TYPE, json.toString());

        Call call = client.newCall(
                new Request.Builder()
                        .url(Constants.TEMPLATE_LIST_URL)
                        .post(body)
                        .build()
        );
        // enqueue runs the callback on an OkHttp worker thread. Each branch therefore checks
        // getActivity() before posting UI work, and a detached fragment posts nothing.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadLayout.setVisibility(View.GONE);
                            timeOutLayout.setVisibility(View.VISIBLE);
                            // Clearing and then calling showTemplates still installs an adapter,
                            // so the grid is empty rather than left with entries from an earlier
                            // response.
                            templates.clear();
                            showTemplates(templates);
                        }
                    });
                }
                call.cancel();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed before the status is checked. A non-200 reply whose
                // body is not JSON therefore goes to the JSONException branch, which shows the
                // same time-out view.
                // The list is refilled on the callback thread. It is handed to the adapter only
                // inside the runnable posted to the UI thread.
                templates.clear();
                try {
                    String resBody = response.body().string();
                    JSONObject obj = new JSONObject(resBody);
                    int status = response.code();
                    if (status != 200) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadLayout.setVisibility(View.GONE);
                                    timeOutLayout.setVisibility(View.VISIBLE);
                                    templates.clear();
                                    showTemplates(templates);
                                }
                            });
                        }
                    } else {
                        // Each Data entry must hold all five keys read below. A missing key throws
                        // JSONException; the catch then clears the entries already added and shows
                        // the time-out view.
                        JSONArray dataArray = obj.getJSONArray("Data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            int id = data.getInt("TEMPLATE_ID");
                            String ratio = data.getString("RATIO");
                            String thumbName = data.getString("THUMB_NAME_1");
                            String videoName = data.getString("VIDEO_NAME");
                            String size = data.getString("PAGE_SIZE");
                            // The constructor takes page size before thumb name, which is not the
                            // order the keys are read in.
                            templates.add(new MediaItem(id, ratio, size, thumbName, videoName));
                        }
                        // This inner try only guards the posting of the runnable; JSON errors from
                        // the loop above reach the outer catch.
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadLayout.setVisibility(View.GONE);
                                        showTemplates(templates);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException | IOException | Error e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadLayout.setVisibility(View.GONE);
                                timeOutLayout.setVisibility(View.VISIBLE);
                                templates.clear();
                                showTemplates(templates);
                            }
                        });
                    }
                } finally {
                    // Runs on every path, including non-200 replies and parse failures, so the
                    // response body is always closed.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Ids of zero or below are skipped, so only rows with a positive id are deleted.
     */
    private void deleteTemplate(InvitationDatabase db, int id) {
        if (id > 0) {
            db.deleteTemplate(id);
        }
    }

    /**
     * Each call builds a new layout manager and a new adapter over the given list, replacing
     * whatever the RecyclerView showed before. It must run on the UI thread.
     */
    private void showTemplates(ArrayList templates) {
        // Two columns stacked vertically; the staggered grid lets cells of different heights sit
        // side by side.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout pass when items change.
        recyclerView.setHasFixedSize(true);

        adapter = new VideoTemplateAdapter(getActivity(), templates);
        recyclerView.setAdapter(adapter);
        // A tap on a cell starts a template download.
        adapter.setListener(new ItemLongClickListener() {
            @Override
            public void onItemClick(int position, MediaItem item) {
                // Every stored template of type "TEMP" is deleted before the new one is fetched.
                // saveTemplateToDb also stores the new template as "TEMP", so the next tap removes
                // it in turn.
                InvitationDatabase db_tinfo = InvitationDatabase.getInstance(getActivity());
                ArrayList tempInfo = db_tinfo.getTemplatesByCategory("TEMP");
                if (tempInfo.size() > 0) {
                    for (int i = 0; i < tempInfo.size(); i++) {
                        deleteTemplate(db_tinfo, ((TemplateInfo) tempInfo.get(i)).getId());
                    }
                }
                // The database is closed here, after the deletions and before the download starts;
                // saveTemplateToDb later calls getInstance again with the application context.
                db_tinfo.close();

                // Only the template id is passed on. Ratio, size and names come again from the
                // details reply, not from this grid item.
                startTemplateDownload(item.getTemplateId());
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(int position, MediaItem item) {

            }
        });
    }

    /**
     * Must be called on the UI thread, since it builds and shows a dialog. The dialog cannot be
     * cancelled by the user; only the download's end paths dismiss it.
     */
    public void startTemplateDownload(int id) {
        // The download callbacks run on OkHttp threads and use this activity, which stays set
        // even if the fragment is detached meanwhile.
        hostActivity = getActivity();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.downLoadTemplate));
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // Both counters are reset before the request. Values left from an earlier template
            // would otherwise throw off the equality test that decides when to save.
            totalDownloads = 0;
            downloadedCount.set(0);
            downloadTemplateAssets(getActivity(), String.valueOf(id));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the details of one template, counts the media it still lacks, starts a download for
     * each, and saves the template directly when nothing is missing. The context is used only for
     * the file-existence checks in the first pass.
     */
    private void downloadTemplateAssets(Context context, String id) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // The request body is {"id": id}, with the id already turned into a string by
        // startTemplateDownload.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(VideoInvitationApplication.JSON_MEDIA_TYPE, json.toString());
        Call call = client.newCall(
                new Request.Builder()
                        .url(Constants.TEMPLATE_DETAILS_URL)
                        .post(body)
                        .build()
        );
        // Callbacks run on an OkHttp thread. They reach the UI only through hostActivity, which
        // startTemplateDownload set before this call.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // downloadFailed dismisses the dialog and shows the error toast; no file download
                // has been started yet at this point.
                call.cancel();
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resBody = response.body().string();
                    JSONObject obj = new JSONObject(resBody);
                    int status = response.code();
                    // The body has already been parsed as JSON, so a non-200 reply that is not
                    // JSON lands in the catch below instead, with the same result.
                    if (status != 200) {
                        //Fail in getting Response
                        downloadFailed();
                    } else {
                        // The reply must carry Data with PAGE_INFO, a list of pages, and MUSIC, a
                        // music name. A missing key throws JSONException and ends in
                        // downloadFailed.
                        JSONObject dataObject = obj.getJSONObject("Data");
                        JSONArray jarray_page = dataObject.getJSONArray("PAGE_INFO");
                        String musicName = dataObject.getString("MUSIC");
                        // First pass only counts files that are not yet on disk; nothing is
                        // fetched here. Each missing name and extension is counted once, however
                        // often the pages refer to it, and the second pass fetches exactly the
                        // names collected here.
                        final Set<String> missingFiles = new HashSet<String>();
                        for (int i = 0; i < jarray_page.length(); i++) {
                            JSONObject object = jarray_page.getJSONObject(i);
                            String backgroundType = object.getString("BG_TYPE");
                            String backgroundPath = object.getString("BG_PATH");

                            if (backgroundType.equals("INSIDE_IMAGE")) {
                                // Only the part before the first colon names the file. For
                                // example, "name:rest" gives "name", a path with no colon is kept
                                // whole, and an empty BG_PATH gives an empty name, which is
                                // skipped.
                                String backgroundName = backgroundPath.split(":")[0];
                                if (backgroundName != null && !backgroundName.equals("")) {
                                    // An empty path from getImageFilePath is taken to mean the
                                    // file is absent. Because of the short-circuit, a name is only
                                    // added to the set when it is missing, so files already on
                                    // disk never enter it.
                                    if (FileUtils.getImageFilePath(context, backgroundName, ".jpg").equals("") && missingFiles.add(backgroundName + ".jpg")) {
                                        totalDownloads++;
                                        Log.i("totalDownLoad", " 1 : " + totalDownloads);
                                    }
                                }
                            }

                            JSONArray innerArray = object.getJSONArray("STICKER_IMAGE_INFO");

                            for (int j = 0; j < innerArray.length(); j++) {
                                JSONObject obj1 = innerArray.getJSONObject(j);

                                // USER_IMAGE stickers are stored as .jpg and all other sticker
                                // types as .png. The same name with both extensions counts as two
                                // separate files.
                                if (obj1.getString("STICKER_TYPE").equals("USER_IMAGE")) {
                                    if (FileUtils.getImageFilePath(context, obj1.getString("STICKER_PATH"), ".jpg").equals("") && missingFiles.add(obj1.getString("STICKER_PATH") + ".jpg")) {
                                        totalDownloads++;
                                        Log.i("totalDownLoad", " 2 : " + totalDownloads);
                                    }
                                } else {
                                    Log.i("totalDownLoad", " NAME : " + obj1.getString("STICKER_PATH"));
                                    if (FileUtils.getImageFilePath(context, obj1.getString("STICKER_PATH"), ".png").equals("") && missingFiles.add(obj1.getString("STICKER_PATH") + ".png")) {
                                        totalDownloads++;
                                        Log.i("totalDownLoad", " 3 : " + totalDownloads);
                                    }
                                }
                            }

                            // Images inside group stickers are checked the same way, so a file
                            // shared by a page and a group is still counted only once.
                            JSONArray groupstickerArray = object.getJSONArray("GROUP_STICKER_INFO");

                            for (int j = 0; j < groupstickerArray.length(); j++) {
                                JSONObject objGroup = groupstickerArray.getJSONObject(j);
                                JSONArray innerArray1 = objGroup.getJSONArray("STICKER_IMAGE_INFO");
                                for (int k = 0; k < innerArray1.length(); k++) {
                                    JSONObject obj2 = innerArray1.getJSONObject(k);
                                    if (obj2.getString("STICKER_TYPE").equals("USER_IMAGE")) {
                                        if (FileUtils.getImageFilePath(context, obj2.getString("STICKER_PATH"), ".jpg").equals("") && missingFiles.add(obj2.getString("STICKER_PATH") + ".jpg")) {
                                            totalDownloads++;
                                            Log.i("totalDownLoad", " 4 : " + totalDownloads);
                                        }
                                    } else {
                                        if (FileUtils.getImageFilePath(context, obj2.getString("STICKER_PATH"), ".png").equals("") && missingFiles.add(obj2.getString("STICKER_PATH") + ".png")) {
                                            totalDownloads++;
                                            Log.i("totalDownLoad", " 5 : " + totalDownloads);
                                        }

                                    }
                                }
                            }

                        }

                        // An empty MUSIC value means the template has no music, and nothing is
                        // counted for it.
                        if (musicName != null) {
                            if (!musicName.equals("")) {
                                if (FileUtils.getMusicFilePath(context, musicName, ".mp3").equals("") && missingFiles.add(musicName + ".mp3")) {
                                    totalDownloads++;
                                }
                            }
                        }

                        // This second pass starts only after the count is final, so every download
                        // callback compares against the full total. For example, with three
                        // missing files, three downloads start, and the third to finish saves the
                        // template.
                        for (int i = 0; i < jarray_page.length(); i++) {
                            JSONObject object = jarray_page.getJSONObject(i);
                            String backgroundType = object.getString("BG_TYPE");
                            String backgroundPath = object.getString("BG_PATH");

                            if (backgroundType.equals("INSIDE_IMAGE")) {
                                String backgroundName = backgroundPath.split(":")[0];
                                if (backgroundName != null && !backgroundName.equals("")) {
                                    // remove returns true only the first time a name is seen, so
                                    // each counted file is requested exactly once and the set is
                                    // empty after this pass.
                                    if (missingFiles.remove(backgroundName + ".jpg")) {
                                        String backgroundUrl = Constants.BASE_URL + "Encript_Data/" + backgroundName + ".jpg";
                                        Log.i("backgroundUrl", " : " + backgroundUrl);
                                        // Backgrounds are .jpg files, so they go through
                                        // downloadBackgroundImage, which saves its bytes under
                                        // name plus ".jpg".
                                        downloadBackgroundImage(backgroundUrl, backgroundName, dataObject, jarray_page, id);
                                    }
                                }
                            }

                            JSONArray innerArray = object.getJSONArray("STICKER_IMAGE_INFO");

                            for (int j = 0; j < innerArray.length(); j++) {
                                JSONObject obj1 = innerArray.getJSONObject(j);

                                if (obj1.getString("STICKER_TYPE").equals("USER_IMAGE")) {
                                    if (missingFiles.remove(obj1.getString("STICKER_PATH") + ".jpg")) {
                                        String stickerUrl = Constants.BASE_URL + "Encript_Data/" + obj1.getString("STICKER_PATH") + ".jpg";
                                        Log.i("stickUrl", " : " + stickerUrl);
                                        // USER_IMAGE stickers are also .jpg, so they use the same
                                        // downloader as backgrounds rather than
                                        // downloadStickerImage.
                                        downloadBackgroundImage(stickerUrl, obj1.getString("STICKER_PATH"), dataObject, jarray_page, id);
                                    }
                                } else {
                                    if (missingFiles.remove(obj1.getString("STICKER_PATH") + ".png")) {
                                        String stickerUrl = Constants.BASE_URL + "Encript_Data/" + obj1.getString("STICKER_PATH") + ".png";
                                        Log.i("stickUrl", " : " + stickerUrl);
                                        // Other sticker types are .png and go through
                                        // downloadStickerImage, which saves under name plus
                                        // ".png".
                                        downloadStickerImage(stickerUrl, obj1.getString("STICKER_PATH"), dataObject, jarray_page, id);
                                    }
                                }
                            }

                            JSONArray groupstickerArray = object.getJSONArray("GROUP_STICKER_INFO");

                            for (int j = 0; j < groupstickerArray.length(); j++) {
                                JSONObject objGroup = groupstickerArray.getJSONObject(j);
                                JSONArray innerArray1 = objGroup.getJSONArray("STICKER_IMAGE_INFO");
                                for (int k = 0; k < innerArray1.length(); k++) {
                                    JSONObject obj2 = innerArray1.getJSONObject(k);
                                    if (obj2.getString("STICKER_TYPE").equals("USER_IMAGE")) {
                                        if (missingFiles.remove(obj2.getString("STICKER_PATH") + ".jpg")) {
                                            String stickerUrl = Constants.BASE_URL + "Encript_Data/" + obj2.getString("STICKER_PATH") + ".jpg";
                                            Log.i("stickUrl", " : " + stickerUrl);
                                            downloadBackgroundImage(stickerUrl, obj2.getString("STICKER_PATH"), dataObject, jarray_page, id);
                                        }
                                    } else {
                                        if (missingFiles.remove(obj2.getString("STICKER_PATH") + ".png")) {
                                            String stickerUrl = Constants.BASE_URL + "Encript_Data/" + obj2.getString("STICKER_PATH") + ".png";
                                            Log.i("stickUrl", " : " + stickerUrl);
                                            downloadStickerImage(stickerUrl, obj2.getString("STICKER_PATH"), dataObject, jarray_page, id);
                                        }
                                    }
                                }
                            }

                        }

                        if (musicName != null) {
                            if (!musicName.equals("")) {
                                if (missingFiles.remove(musicName + ".mp3")) {
                                    // Music comes from a different path segment under BASE_URL
                                    // than the images, and is always fetched as .mp3.
                                    String musicUrl = Constants.BASE_URL + "Music/" + musicName + ".mp3";
                                    try {
                                        Log.i("musicUrl", " : " + musicUrl);
                                        // Uses the download's activity as the context for the
                                        // music file path; the images use the context passed in.
                                        downloadMusic(hostActivity, musicUrl, musicName, dataObject, jarray_page, id);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        Log.i("totalDownLoad", " : " + totalDownloads);

                        // A total of zero means no download was started, so nothing else will call
                        // saveTemplateToDb; the save and the preview must happen here.
                        if (totalDownloads == 0) {
                            // The save runs on this OkHttp thread, so the many database inserts
                            // stay off the UI thread; only the dialog and the activity launch are
                            // posted.
                            final int newTemplateId = saveTemplateToDb(dataObject, jarray_page);
                            Log.i("templateId", " : " + newTemplateId);
                            // Uses the activity captured when the download started, so a
                            // detached fragment does not matter here.
                            hostActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    // saveTemplateToDb returns -1 when the details could not be
                                    // stored, and then the error toast is shown instead of opening
                                    // the preview.
                                    if (newTemplateId != -1) {
                                        Intent i = new Intent(hostActivity, RendererActivity.class);
                                        i.putExtra("templateId", newTemplateId);
                                        i.putExtra("openType", "Preview");
                                        hostActivity.startActivity(i);
                                    } else {
                                        Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException | IOException | Error e) {
                    e.printStackTrace();
                    downloadFailed();
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Dismisses the download dialog and shows the error toast.
     */
    private void downloadFailed() {
        // Can be called from any thread, because all UI work is posted to hostActivity.
        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads one .jpg file, saves it through saveBytesToFile as fileName plus ".jpg", and
     * counts it toward totalDownloads. The id parameter is not read in this method.
     */
    private void downloadBackgroundImage(final String url, final String fileName, final JSONObject dataObject, final JSONArray jarray_page, final String id) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // A plain GET with no body. Its status code decides whether the file is read.
        Call call = client.newCall(
                new Request.Builder()
                        .url(url)
                        .build()
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int status = response.code();
                    if (status == 200) {
                        // The image bytes are read through a separate URL.openStream on the same
                        // address; the OkHttp body is only closed in the finally block.
                        URL getUrl = new URL(url);
                        byte[] bitmapArray = MediaUtils.readStreamToBytes(getUrl.openStream());
                        String fileNameUrl = fileName + ".jpg";
                        String path = MediaUtils.saveBytesToFile(hostActivity, bitmapArray, fileNameUrl);
                        // An empty path from saveBytesToFile is treated as a failed save.
                        if (!path.equals("")) {
                            int doneCount = downloadedCount.incrementAndGet();
                            // Equality, not greater-or-equal: only the one callback that lands
                            // exactly on the total saves and opens the template. A name listed
                            // twice in the details is counted once and fetched once, so both
                            // counters still agree.
                            if (totalDownloads == doneCount) {
                                final int newTemplateId = saveTemplateToDb(dataObject, jarray_page);
                                hostActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        if (newTemplateId != -1) {
                                            Intent i = new Intent(hostActivity, RendererActivity.class);
                                            i.putExtra("templateId", newTemplateId);
                                            i.putExtra("openType", "Preview");
                                            hostActivity.startActivity(i);
                                        } else {
                                            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            // The file was not saved: the dialog is dismissed and downloadedCount
                            // is not bumped, so no later callback can reach the total, and this
                            // template is not saved.
                            Log.i("iiiii", " 4 error " + fileName);
                            hostActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // A non-200 status ends this download the same way, with the dialog
                        // dismissed and no count.
                        Log.i("iiiii", " 5 error " + fileName);
                        hostActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    downloadFailed();
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Streams one .mp3 in 1024-byte chunks to the path from getAudioFilePath. It counts toward
     * the total only after the streams are flushed and closed.
     */
    private void downloadMusic(final Activity activity, final String url, final String fileNameOnly, final JSONObject dataObject, final JSONArray jarray_page, final String id) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(
                new Request.Builder()
                        .url(url)
                        .build()
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int status = response.code();
                    if (status == 200) {
                        // The target path comes from getAudioFilePath with the activity passed in,
                        // unlike the images, which saveBytesToFile stores with hostActivity.
                        String file = MediaUtils.getAudioFilePath(activity, fileNameOnly);
                        URL getUrl = new URL(url);
                        URLConnection conection = getUrl.openConnection();
                        conection.connect();
                        InputStream input = new BufferedInputStream(getUrl.openStream());
                        OutputStream output = new FileOutputStream(file);
                        byte data[] = new byte[1024];
                        int count;
                        // read returns -1 at the end of the stream, and each write uses only the
                        // count bytes just read. For example, a 2500-byte file is written as 1024,
                        // 1024 and 452 bytes.
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        // Close streams
                        output.flush();
                        output.close();
                        input.close();
                        // Counted only after the file is flushed and closed, so when the last
                        // callback saves the template, the music file is complete on disk.
                        int doneCount = downloadedCount.incrementAndGet();
                        if (totalDownloads == doneCount) {
                            final int newTemplateId = saveTemplateToDb(dataObject, jarray_page);
                            hostActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    if (newTemplateId != -1) {
                                        Intent i = new Intent(hostActivity, RendererActivity.class);
                                        i.putExtra("templateId", newTemplateId);
                                        i.putExtra("openType", "Preview");
                                        hostActivity.startActivity(i);
                                    } else {
                                        Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                    } else {
                        // A non-200 status dismisses the dialog without counting, so the template
                        // is not saved by this download.
                        Log.i("iiiii", " 3 error " + fileNameOnly);
                        hostActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    downloadFailed();
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Downloads one .png file, saves it through saveBytesToFile as fileName plus ".png", and
     * counts it toward totalDownloads the same way as downloadBackgroundImage. The id parameter is
     * not read in this method.
     */
    private void downloadStickerImage(final String url, final String fileName, final JSONObject dataObject, final JSONArray jarray_page, final String id) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(
                new Request.Builder()
                        .url(url)
                        .build()
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int status = response.code();
                    if (status == 200) {
                        // As with backgrounds, the bytes come from a separate URL.openStream, and
                        // the OkHttp reply only supplies the status.
                        URL getUrl = new URL(url);
                        byte[] bitmapArray = MediaUtils.readStreamToBytes(getUrl.openStream());
                        String fileNameUrl = fileName + ".png";
                        String path = MediaUtils.saveBytesToFile(hostActivity, bitmapArray, fileNameUrl);
                        // An empty path means the save failed; the else branch dismisses the
                        // dialog without counting.
                        if (!path.equals("")) {
                            int doneCount = downloadedCount.incrementAndGet();
                            // The same equality test as the other downloaders. Whichever of the
                            // three methods finishes last saves the template and opens the
                            // preview.
                            if (totalDownloads == doneCount) {
                                final int newTemplateId = saveTemplateToDb(dataObject, jarray_page);
                                hostActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                        if (newTemplateId != -1) {
                                            Intent i = new Intent(hostActivity, RendererActivity.class);
                                            i.putExtra("templateId", newTemplateId);
                                            i.putExtra("openType", "Preview");
                                            hostActivity.startActivity(i);
                                        } else {
                                            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            Log.i("iiiii", " 1 error ");
                            hostActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Log.i("iiiii", " 2 error ");
                        hostActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.error_des), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    downloadFailed();
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * Builds the fragment for one category. The name is stored with putSerializable, and since it
     * is a String, onViewCreated can read it back with getString.
     */
    public static TemplateListFragment newInstance(String category) {
        TemplateListFragment categoryFragment = new TemplateListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryName", category);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    /**
     * Stores one template from the details reply as a "TEMP" template row, one row per page, and
     * rows for each page's image stickers, text stickers and group stickers. All sizes and
     * positions are scaled into the screen box. It runs on an OkHttp thread and returns the new
     * template id, or -1 after a JSONException.
     */
    private int saveTemplateToDb(JSONObject tempInfoObject, JSONArray jarray_page) {
        try {
            int templateId = -1;
            // parseSizeRatio reads the RATIO string into the design size; computeFitSize then
            // takes that size and the screen box, and its entries 0 and 1 are used as the fitted
            // width and height.
            int[] templateSize = MediaUtils.parseSizeRatio(tempInfoObject.getString("RATIO"));
            int[] newTemplateSize_screen = MediaUtils.computeFitSize(templateSize[0], templateSize[1], (int) screenWidth, (int) screenHeight);

            TemplateInfo temp = new TemplateInfo();
            // Stored as "TEMP", the same type the grid's click handler deletes before the next
            // download.
            temp.setType("TEMP");
            temp.setRatio(tempInfoObject.getString("RATIO"));
            // PAGE_SIZE comes as a string and is parsed here. A non-numeric value throws
            // NumberFormatException, which the catch below, limited to JSONException, does not
            // handle.
            temp.setPageSize(Integer.parseInt(tempInfoObject.getString("PAGE_SIZE")));
            temp.setMusic(tempInfoObject.getString("MUSIC"));
            temp.setThumbName(tempInfoObject.getString("THUMB_NAME_1"));
            temp.setVideoName(tempInfoObject.getString("VIDEO_NAME"));
            InvitationDatabase db = InvitationDatabase.getInstance(hostActivity.getApplicationContext());
            // The long row id from insertTemplate is narrowed to int and becomes the template id
            // on every child row written below.
            templateId = (int) db.insertTemplate(temp);

            for (int i = 0; i < jarray_page.length(); i++) {
                JSONObject obj = jarray_page.getJSONObject(i);
                // The factors map the page's own size onto the fitted size. For example, a page
                // WIDTH of 1080 with a fitted width of 540 gives scaleFactorX 2.0, so every X and
                // width on that page is halved.
                float scaleFactorX = (float) Integer.parseInt(obj.getString("WIDTH")) / (float) newTemplateSize_screen[0];
                float scaleFactorY = (float) Integer.parseInt(obj.getString("HEIGHT")) / (float) newTemplateSize_screen[1];

                LayoutTemplate page = new LayoutTemplate();
                page.setTemplateId(templateId);
                page.setThumbName(obj.getString("THUMB_NAME"));
                page.setPageAnimation(obj.getString("PAGE_ANIMATION"));
                // Dividing by the factor brings the page width back to the fitted width; for
                // example, 1080 / 2.0 gives 540. The cast to int drops any fraction.
                page.setWidth((int) ((float) Integer.parseInt(obj.getString("WIDTH")) / scaleFactorX));
                page.setHeight((int) ((float) Integer.parseInt(obj.getString("HEIGHT")) / scaleFactorY));
                page.setBgType(obj.getString("BG_TYPE"));
                page.setBgPath(obj.getString("BG_PATH"));
                page.setBgColor(obj.getString("BG_COLOR"));
                page.setBgGradient(obj.getString("BG_GRADIENT"));
                page.setUserImagePath(obj.getString("USER_IMAGE_PATH"));
                page.setBlurValue(Integer.parseInt(obj.getString("BLUR_VALUE")));
                page.setOverlayName(obj.getString("OVERLAY_NAME"));
                page.setOverlayValue(Integer.parseInt(obj.getString("OVERLAY_VALUE")));
                page.setField1(obj.getString("FIELD_1"));
                page.setField2(obj.getString("FIELD_2"));
                page.setField3(obj.getString("FIELD_3"));
                page.setField4(obj.getString("FIELD_4"));
                page.setField5(obj.getString("FIELD_5"));
                // The new page row id links every sticker, text and group row written for this
                // page.
                int templatePageId = (int) db.insertPage(page);
                JSONArray innerarray_sticker = obj.getJSONArray("STICKER_IMAGE_INFO");
                for (int j = 0; j < innerarray_sticker.length(); j++) {
                    JSONObject objSticker = innerarray_sticker.getJSONObject(j);
                    ImageElement sticker = new ImageElement();
                    sticker.setPageId(templatePageId);
                    sticker.setTemplateId(templateId);
                    // Top-level stickers keep the GROUP_ID from the reply as is, while stickers
                    // inside a group get the new group row id.
                    sticker.setGroupId(Integer.parseInt(objSticker.getString("GROUP_ID")));
                    sticker.setAnimationName(objSticker.getString("ANIMATION_NAME"));
                    sticker.setAnimationDelayTime(Float.parseFloat(objSticker.getString("ANIMATION_DELAY_TIME")));
                    sticker.setStickerType(objSticker.getString("STICKER_TYPE"));
                    sticker.setStickerPath(objSticker.getString("STICKER_PATH"));
                    // Positions are scaled by the same factors as the page. For example, X 200
                    // with a factor of 2.0 is stored as 100.0.
                    sticker.setX(Float.valueOf(objSticker.getString("X")) / scaleFactorX);
                    sticker.setY(Float.valueOf(objSticker.getString("Y")) / scaleFactorY);
                    sticker.setWidth((int) ((float) Integer.parseInt(objSticker.getString("WIDTH")) / scaleFactorX));
                    sticker.setHeight((int) ((float) Integer.parseInt(objSticker.getString("HEIGHT")) / scaleFactorY));
                    sticker.setStickerColor(Integer.parseInt(objSticker.getString("STICKER_COLOR")));
                    sticker.setStickerHue(Integer.parseInt(objSticker.getString("STICKER_HUE")));
                    sticker.setStickerOpacity(Integer.parseInt(objSticker.getString("STICKER_OPACITY")));
                    // For image stickers, only the exact string "1" means flipped; any other value
                    // stores false.
                    if (objSticker.getString("FLIP").equals("1")) {
                        sticker.setFlip(true);
                    } else {
                        sticker.setFlip(false);
                    }
                    sticker.setScale(Float.valueOf(objSticker.getString("SCALE")));
                    sticker.setRotation(Float.valueOf(objSticker.getString("ROTATION")));
                    sticker.setGifDetails(objSticker.getString("GIF_DETAILS"));
                    sticker.setUserImageDetails(objSticker.getString("USER_IMAGE_DETAILS"));
                    sticker.setOrder(Integer.parseInt(objSticker.getString("ORDER1")));
                    sticker.setField1(objSticker.getString("FIELD_1"));
                    sticker.setField2(objSticker.getString("FIELD_2"));
                    sticker.setField3(objSticker.getString("FIELD_3"));
                    sticker.setField4(objSticker.getString("FIELD_4"));
                    sticker.setField5(objSticker.getString("FIELD_5"));
                    // When USER_IMAGE_DETAILS holds JSON, x, y, w and h are rescaled and the
                    // object is rewritten with only these five keys. If parsing fails, the raw
                    // string set just above stays.
                    try {
                        if (!objSticker.getString("USER_IMAGE_DETAILS").equals("")) {
                            JSONObject profileObj = new JSONObject(objSticker.getString("USER_IMAGE_DETAILS"));

                            String StickerName = profileObj.getString("StickerName");
                            double x = profileObj.getDouble("x");
                            double y = profileObj.getDouble("y");
                            int w = profileObj.getInt("w");
                            int h = profileObj.getInt("h");

                            JSONObject profile = new JSONObject();
                            profile.put("StickerName", StickerName);
                            profile.put("x", x / scaleFactorX);
                            profile.put("y", y / scaleFactorY);
                            // w is an int but dividing by a float stores a decimal. For example, w
                            // 400 with a factor of 2.0 is written as 200.0.
                            profile.put("w", w / scaleFactorX);
                            profile.put("h", h / scaleFactorY);

                            sticker.setUserImageDetails(profile.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    db.insertStickerImage(sticker);
                }

                // Text stickers on the page are scaled with the same factors as the images.
                JSONArray innerarray_text = obj.getJSONArray("STICKER_TEXT_INFO");
                for (int j = 0; j < innerarray_text.length(); j++) {
                    JSONObject objText = innerarray_text.getJSONObject(j);
                    StickerData stext = new StickerData();
                    stext.setPageId(templatePageId);
                    stext.setTemplateId(templateId);
                    stext.setGroupId(Integer.parseInt(objText.getString("GROUP_ID")));
                    stext.setAnimationName(objText.getString("ANIMATION_NAME"));
                    stext.setAnimationDelayTime(Float.parseFloat(objText.getString("ANIMATION_DELAY_TIME")));
                    stext.setStickerType(objText.getString("STICKER_TYPE"));
                    stext.setText(objText.getString("TEXT"));
                    stext.setX(Float.valueOf(objText.getString("X")) / scaleFactorX);
                    stext.setY(Float.valueOf(objText.getString("Y")) / scaleFactorY);
                    stext.setWidth((int) ((float) Integer.parseInt(objText.getString("WIDTH")) / scaleFactorX));
                    stext.setHeight((int) ((float) Integer.parseInt(objText.getString("HEIGHT")) / scaleFactorY));
                    stext.setFontName(objText.getString("FONT_NAME"));
                    stext.setTextColor(Integer.parseInt(objText.getString("TEXT_COLOR")));
                    stext.setTextTexture(objText.getString("TEXT_TEXTURE"));
                    stext.setTextOpacity(Integer.parseInt(objText.getString("TEXT_OPACITY")));
                    stext.setShadowColor(Integer.parseInt(objText.getString("SHADOW_COLOR")));
                    stext.setShadowValue(Integer.parseInt(objText.getString("SHADOW_VALUE")));
                    stext.setTextBgColor(Integer.parseInt(objText.getString("TEXT_BG_COLOR")));
                    stext.setTextBgTexture(objText.getString("TEXT_BG_TEXTURE"));
                    stext.setTextBgOpacity(Integer.parseInt(objText.getString("TEXT_BG_OPACITY")));
                    stext.setTextGravity(objText.getString("TEXT_GRAVITY"));
                    stext.setTextStyle(objText.getString("TEXT_STYLE"));
                    // For text, FLIP is read with parseBoolean, so only "true" in any letter case
                    // means flipped, and "1" gives false; this differs from the image stickers
                    // above.
                    stext.setFlip(Boolean.parseBoolean(objText.getString("FLIP")));
                    stext.setScale(Float.valueOf(objText.getString("SCALE")));
                    stext.setRotation(Float.valueOf(objText.getString("ROTATION")));
                    stext.setOrder(Integer.parseInt(objText.getString("ORDER1")));
                    stext.setField1(objText.getString("FIELD_1"));
                    stext.setField2(objText.getString("FIELD_2"));
                    stext.setField3(objText.getString("FIELD_3"));
                    stext.setField4(objText.getString("FIELD_4"));
                    stext.setField5(objText.getString("FIELD_5"));
                    db.insertStickerText(stext);
                }

                // Each group is stored before its members, because the members need the group's
                // new row id.
                JSONArray innerarray_groupsticker = obj.getJSONArray("GROUP_STICKER_INFO");
                for (int j = 0; j < innerarray_groupsticker.length(); j++) {
                    JSONObject objGroupSticker = innerarray_groupsticker.getJSONObject(j);
                    ElementGroup group = new ElementGroup();
                    group.setPageId(templatePageId);
                    group.setTemplateId(templateId);
                    group.setX(Float.valueOf(objGroupSticker.getString("X")) / scaleFactorX);
                    group.setY(Float.valueOf(objGroupSticker.getString("Y")) / scaleFactorY);
                    group.setWidth((int) ((float) Integer.parseInt(objGroupSticker.getString("WIDTH")) / scaleFactorX));
                    group.setHeight((int) ((float) Integer.parseInt(objGroupSticker.getString("HEIGHT")) / scaleFactorY));
                    group.setAnimationName(objGroupSticker.getString("ANIMATION_NAME"));
                    group.setAnimationDelayTime(Float.parseFloat(objGroupSticker.getString("ANIMATION_DELAY_TIME")));
                    group.setOrder(Integer.parseInt(objGroupSticker.getString("ORDER1")));
                    group.setField1(objGroupSticker.getString("FIELD_1"));
                    group.setField2(objGroupSticker.getString("FIELD_2"));
                    group.setField3(objGroupSticker.getString("FIELD_3"));
                    group.setField4(objGroupSticker.getString("FIELD_4"));
                    group.setField5(objGroupSticker.getString("FIELD_5"));
                    // The new group row id is narrowed to int and used as groupId for every image
                    // and text inside this group.
                    int templateGroupStickerId = (int) db.insertGroupSticker(group);

                    JSONArray innerarray_group_sticker = objGroupSticker.getJSONArray("STICKER_IMAGE_INFO");
                    for (int k = 0; k < innerarray_group_sticker.length(); k++) {
                        JSONObject objSticker = innerarray_group_sticker.getJSONObject(k);
                        ImageElement sticker = new ImageElement();
                        sticker.setPageId(templatePageId);
                        sticker.setTemplateId(templateId);
                        // Members take the new group row id instead of a GROUP_ID from the reply,
                        // which is how they are linked to the group row.
                        sticker.setGroupId(templateGroupStickerId);
                        sticker.setAnimationName(objSticker.getString("ANIMATION_NAME"));
                        sticker.setAnimationDelayTime(Float.parseFloat(objSticker.getString("ANIMATION_DELAY_TIME")));
                        sticker.setStickerType(objSticker.getString("STICKER_TYPE"));
                        sticker.setStickerPath(objSticker.getString("STICKER_PATH"));
                        sticker.setX(Float.valueOf(objSticker.getString("X")) / scaleFactorX);
                        sticker.setY(Float.valueOf(objSticker.getString("Y")) / scaleFactorY);
                        sticker.setWidth((int) ((float) Integer.parseInt(objSticker.getString("WIDTH")) / scaleFactorX));
                        sticker.setHeight((int) ((float) Integer.parseInt(objSticker.getString("HEIGHT")) / scaleFactorY));
                        sticker.setStickerColor(Integer.parseInt(objSticker.getString("STICKER_COLOR")));
                        sticker.setStickerHue(Integer.parseInt(objSticker.getString("STICKER_HUE")));
                        sticker.setStickerOpacity(Integer.parseInt(objSticker.getString("STICKER_OPACITY")));
                        if (objSticker.getString("FLIP").equals("1")) {
                            sticker.setFlip(true);
                        } else {
                            sticker.setFlip(false);
                        }
                        sticker.setScale(Float.valueOf(objSticker.getString("SCALE")));
                        sticker.setRotation(Float.valueOf(objSticker.getString("ROTATION")));
                        sticker.setGifDetails(objSticker.getString("GIF_DETAILS"));
                        sticker.setUserImageDetails(objSticker.getString("USER_IMAGE_DETAILS"));
                        sticker.setOrder(Integer.parseInt(objSticker.getString("ORDER1")));
                        sticker.setField1(objSticker.getString("FIELD_1"));
                        sticker.setField2(objSticker.getString("FIELD_2"));
                        sticker.setField3(objSticker.getString("FIELD_3"));
                        sticker.setField4(objSticker.getString("FIELD_4"));
                        sticker.setField5(objSticker.getString("FIELD_5"));
                        // The same rescaling of USER_IMAGE_DETAILS as for top-level stickers; on a
                        // parse failure the raw string is kept.
                        try {
                            if (!objSticker.getString("USER_IMAGE_DETAILS").equals("")) {
                                JSONObject profileObj = new JSONObject(objSticker.getString("USER_IMAGE_DETAILS"));
                                String StickerName = profileObj.getString("StickerName");
                                double x = profileObj.getDouble("x");
                                double y = profileObj.getDouble("y");
                                int w = profileObj.getInt("w");
                                int h = profileObj.getInt("h");

                                JSONObject profile = new JSONObject();
                                profile.put("StickerName", StickerName);
                                profile.put("x", x / scaleFactorX);
                                profile.put("y", y / scaleFactorY);
                                profile.put("w", w / scaleFactorX);
                                profile.put("h", h / scaleFactorY);

                                sticker.setUserImageDetails(profile.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        db.insertStickerImage(sticker);
                    }

                    // Text stickers inside the group also take the new group row id and the page's
                    // scale factors.
                    JSONArray innerarray_group_text = objGroupSticker.getJSONArray("STICKER_TEXT_INFO");
                    for (int k = 0; k < innerarray_group_text.length(); k++) {
                        JSONObject objText = innerarray_group_text.getJSONObject(k);
                        StickerData stext = new StickerData();
                        stext.setPageId(templatePageId);
                        stext.setTemplateId(templateId);
                        stext.setGroupId(templateGroupStickerId);
                        stext.setAnimationName(objText.getString("ANIMATION_NAME"));
                        stext.setAnimationDelayTime(Float.parseFloat(objText.getString("ANIMATION_DELAY_TIME")));
                        stext.setStickerType(objText.getString("STICKER_TYPE"));
                        stext.setText(objText.getString("TEXT"));
                        stext.setX(Float.valueOf(objText.getString("X")) / scaleFactorX);
                        stext.setY(Float.valueOf(objText.getString("Y")) / scaleFactorY);
                        stext.setWidth((int) ((float) Integer.parseInt(objText.getString("WIDTH")) / scaleFactorX));
                        stext.setHeight((int) ((float) Integer.parseInt(objText.getString("HEIGHT")) / scaleFactorY));
                        stext.setFontName(objText.getString("FONT_NAME"));
                        stext.setTextColor(Integer.parseInt(objText.getString("TEXT_COLOR")));
                        stext.setTextTexture(objText.getString("TEXT_TEXTURE"));
                        stext.setTextOpacity(Integer.parseInt(objText.getString("TEXT_OPACITY")));
                        stext.setShadowColor(Integer.parseInt(objText.getString("SHADOW_COLOR")));
                        stext.setShadowValue(Integer.parseInt(objText.getString("SHADOW_VALUE")));
                        stext.setTextBgColor(Integer.parseInt(objText.getString("TEXT_BG_COLOR")));
                        stext.setTextBgTexture(objText.getString("TEXT_BG_TEXTURE"));
                        stext.setTextBgOpacity(Integer.parseInt(objText.getString("TEXT_BG_OPACITY")));
                        stext.setTextGravity(objText.getString("TEXT_GRAVITY"));
                        stext.setTextStyle(objText.getString("TEXT_STYLE"));
                        // Group text flips use parseBoolean as well, so "1" gives false here too.
                        stext.setFlip(Boolean.parseBoolean(objText.getString("FLIP")));
                        stext.setScale(Float.valueOf(objText.getString("SCALE")));
                        stext.setRotation(Float.valueOf(objText.getString("ROTATION")));
                        stext.setOrder(Integer.parseInt(objText.getString("ORDER1")));
                        stext.setField1(objText.getString("FIELD_1"));
                        stext.setField2(objText.getString("FIELD_2"));
                        stext.setField3(objText.getString("FIELD_3"));
                        stext.setField4(objText.getString("FIELD_4"));
                        stext.setField5(objText.getString("FIELD_5"));
                        db.insertStickerText(stext);
                    }
                }
            }
            // Reached only after every page and its children are stored, so the caller can open
            // the preview with this id.
            return templateId;
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // A JSONException anywhere above ends up here. The caller then shows the error toast
        // instead of opening the preview.
        return -1;
    }


}
