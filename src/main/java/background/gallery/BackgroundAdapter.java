/*
 * Shows a list of background previews fetched from the server and, on tap, hands the listener a
 * local path to the full image, downloading that image first when needed. Each bind strips "pre_"
 * from the preview name to get the full-image name. It checks FileUtils for a saved copy to show
 * or hide the download icon, and loads the preview with Glide. A tap repeats that check; when no
 * file exists, downloadImage fetches the image with OkHttp and saveBytes writes it to the save
 * directory. The listener then gets the saved path, or "" on failure, and selectedPath holds
 * whichever lookup ran last.
 */
package background.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Constants;
import app.util.FileUtils;
import background.listener.BackgroundSelectListener;
import background.res.BackgroundIds;
import background.res.BackgroundLayouts;
import background.res.BackgroundStrings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fennotro.stickergallery.utils.CustomSquareImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Items are raw Object entries; bindBackground casts each to a String preview name, so the list
 * must hold only strings.
 */
public class BackgroundAdapter extends RecyclerView.Adapter {
    private Context context;
    private BackgroundSelectListener listener;
    public ArrayList items;
    /**
     * Written by every bind and every tap, so it reflects whichever lookup ran last rather than
     * any one row.
     */
    String selectedPath = "";

    /**
     * The context must be an AppCompatActivity, because the download callbacks cast it to post
     * view updates on the UI thread.
     */
    public BackgroundAdapter(Context context, ArrayList arrayList, BackgroundSelectListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        this.items = arrayList;
    }

    /**
     * Saves to fileName + ".jpg", the same name and extension that bindBackground passes to
     * FileUtils.getImageFilePath, so a finished download is found on the next bind or tap. i is
     * the adapter position reported to the listener.
     */
    private void downloadImage(String url, final BackgroundViewHolder backgroundViewHolder, final String fileName, final int i) {
        // A new client is built for each download, with 10-second connect and write limits and a
        // 30-second read limit; a timeout reaches onFailure.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        // enqueue returns at once and OkHttp runs the callbacks on a background thread, which is
        // why every view change below goes through runOnUiThread while the listener is called
        // directly from that thread.
        client.newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // Only status 200 leads to a save. Any other status shows the toast,
                            // brings the download icon back and does not call the listener.
                            if (response.code() == 200) {
                                String imageName = fileName + ".jpg";
                                // The image bytes are read from the response body, closed below
                                String savedPath = BackgroundAdapter.this.saveBytes(readStreamBytes(response.body().byteStream()), imageName);
                                // An empty path is how saveBytes reports a null array or a write
                                // error; the icon comes back so the user can tap again.
                                if (savedPath.equals("")) {
                                    ((AppCompatActivity) BackgroundAdapter.this.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            backgroundViewHolder.downloadProgress.setVisibility(View.GONE);
                                            backgroundViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    // The listener learns of the failure through an empty path,
                                    // the same value onFailure sends.
                                    BackgroundAdapter.this.listener.onBackgroundSelected(i, "");
                                    return;
                                }
                                ((AppCompatActivity) BackgroundAdapter.this.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        backgroundViewHolder.downloadProgress.setVisibility(View.GONE);
                                        backgroundViewHolder.downloadIcon.setVisibility(View.GONE);
                                    }
                                });
                                // On success the icon stays hidden, matching the state a later
                                // bind sets when it finds the saved file.
                                BackgroundAdapter.this.listener.onBackgroundSelected(i, savedPath);
                                return;
                            }
                            ((AppCompatActivity) BackgroundAdapter.this.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(BackgroundAdapter.this.context, BackgroundAdapter.this.context.getResources().getString(BackgroundStrings.something_wrong), Toast.LENGTH_SHORT).show();
                                    backgroundViewHolder.downloadProgress.setVisibility(View.GONE);
                                    backgroundViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception | Error e) {
                            // Error is caught as well, so an OutOfMemoryError while buffering a
                            // large image also reaches onFailure instead of escaping the callback.
                            e.printStackTrace();
                            // A failed read ends as a failed request does.
                            onFailure(call, new IOException(e));
                        } finally {
                            // Runs on every path, including a non-200 status and the case where
                            // onFailure has already run from the catch block.
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException iOException) {
                        // When onFailure is reached from a read error in onResponse, this cancels
                        // the call whose body was being read.
                        call.cancel();
                        // The listener is told before the views are reset, and on the background
                        // thread, not the UI thread.
                        BackgroundAdapter.this.listener.onBackgroundSelected(i, "");
                        ((AppCompatActivity) BackgroundAdapter.this.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                backgroundViewHolder.downloadProgress.setVisibility(View.GONE);
                                backgroundViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * Writes bytes to a file named fileName in the save directory, replacing any file of that name, and
     * returns its path. Returns "" for null input or an IOException, which callers treat as
     * failure. A zero-length array still writes an empty file and returns its path.
     */
    private String saveBytes(byte[] bytes, String fileName) {
        if (bytes == null) {
            return "";
        }
        // The file goes directly into FileUtils.getSaveDir, the place bindBackground later looks
        // it up by name.
        File file = new File(FileUtils.getSaveDir(this.context), fileName);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            byteArrayOutputStream.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1, then
     * returns all bytes. For a 2500-byte stream the reads could be 1024, 1024 and 452. An empty
     * stream gives a zero-length array. The input stream is not closed here; onResponse closes the
     * body itself.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                return byteArray;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    /**
     * Resets the row for position i: shows the spinner until Glide reports on the preview, sets
     * the download icon from whether the full image is saved, and wires the tap that selects or
     * downloads it.
     */
    public void bindBackground(final BackgroundViewHolder backgroundViewHolder, final int i) {
        backgroundViewHolder.progressBar.setVisibility(View.VISIBLE);
        String previewName = (String) this.items.get(i);
        // Removes every "pre_" in the name, so a preview named "pre_sky" maps to the full image
        // "sky", saved and fetched as "sky.jpg".
        final String fileName = previewName.replace("pre_", "");
        this.selectedPath = "";
        RequestBuilder<Drawable> requestBuilder;
        RequestListener<Drawable> requestListener;

        // A non-empty path means the full image is already saved on the device
        if (!(this.selectedPath = FileUtils.getImageFilePath(this.context, fileName, ".jpg")).equals("")) {
            // Saved images need no download, so the icon is hidden; both branches build the same
            // preview request and differ only in this visibility.
            backgroundViewHolder.downloadIcon.setVisibility(View.GONE);
            // For preview name "pre_sky" the URL is BASE_URL + "Backgrounds_Preview/pre_sky.jpg";
            // the preview comes from the server even when the full image is on disk.
            String previewUrl = Constants.BASE_URL + "Backgrounds_Preview/" + previewName + ".jpg";
            // DiskCacheStrategy.DATA keeps the fetched preview bytes in Glide's disk cache, so a
            // rebound row can decode them again without a new request; centerInside fits the whole
            // preview inside the view.
            requestBuilder = Glide.with(this.context).load(previewUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).centerInside();
            requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its own failure handling, and the
                    // spinner stays visible for a preview that failed.
                    backgroundViewHolder.progressBar.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide set the drawable on the view itself.
                    backgroundViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
        } else {
            backgroundViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            String previewUrl = Constants.BASE_URL + "Backgrounds_Preview/" + previewName + ".jpg";
            requestBuilder = Glide.with(this.context).load(previewUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).centerInside();
            requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    backgroundViewHolder.progressBar.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    backgroundViewHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
        }
        // The listener is attached before into, so it receives this request's result.
        requestBuilder.listener(requestListener).into(backgroundViewHolder.image);
        // The tag holds the full-image name, not the preview name.
        backgroundViewHolder.image.setTag(fileName);
        backgroundViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up again at tap time, because a download may have finished since this row
                // was bound.
                BackgroundAdapter.this.selectedPath = FileUtils.getImageFilePath(BackgroundAdapter.this.context, fileName, ".jpg");
                if (BackgroundAdapter.this.selectedPath.equals("")) {
                    // The spinner takes the icon's place while the download runs; the download
                    // callbacks later restore or hide both.
                    backgroundViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                    backgroundViewHolder.downloadIcon.setVisibility(View.GONE);
                    // The full image is fetched from the Encript_Data folder under the stripped
                    // name, and i is the position captured at bind time.
                    BackgroundAdapter.this.downloadImage(Constants.BASE_URL + "Encript_Data/" + fileName + ".jpg", backgroundViewHolder, fileName, i);
                    return;
                }
                // Already saved, so the listener gets the path at once with no network call.
                BackgroundAdapter.this.listener.onBackgroundSelected(i, BackgroundAdapter.this.selectedPath);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder creates only BackgroundViewHolder.
        bindBackground((BackgroundViewHolder) holder, i);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        return new BackgroundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(BackgroundLayouts.row_background2, viewGroup, false));
    }

    /**
     * Looks up the row's views once, when the holder is created; each bindBackground call reuses
     * them.
     */
    protected class BackgroundViewHolder extends RecyclerView.ViewHolder {
        CustomSquareImageView image;
        ImageView downloadIcon;
        ProgressBar downloadProgress;
        ImageView proIcon;
        ProgressBar progressBar;
        View rippleView;

        public BackgroundViewHolder(View view) {
            super(view);
            this.rippleView = view.findViewById(BackgroundIds.rippleView);
            this.image = (CustomSquareImageView) view.findViewById(BackgroundIds.ivImage);
            this.downloadIcon = (ImageView) view.findViewById(BackgroundIds.ivDownload);
            this.proIcon = (ImageView) view.findViewById(BackgroundIds.img_proversion);
            this.progressBar = (ProgressBar) view.findViewById(BackgroundIds.progressBar);
            this.downloadProgress = (ProgressBar) view.findViewById(BackgroundIds.pBarDownload);
        }
    }
}
