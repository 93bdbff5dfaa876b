/*
 * Full-screen picker that lists the device's images in a four-column grid, lets the user take a
 * photo or pick one, crops it with UCrop and returns the cropped file's path as "extra_path" in
 * the result intent. onCreate wires views, builds the "all images" pseudo folder, attaches both
 * adapters and then asks for media permission; once granted, loadImages fills that folder plus one
 * Folder per parent directory from MediaStore. Both adapters read the shared fields folders,
 * currentFolder and imageLoader, so these must be set before any bind, and each change is followed
 * by notifyDataSetChanged. A tap on a grid tile runs openCamera or cropPhoto, and onActivityResult
 * chains camera result to crop and crop result to finish. The folder list slides over the grid
 * behind a dimming layer, shown and hidden by animation.
 */
package xyz.bribeto.note.ui.widget.gallery;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.bribeto.note.ui.activity.BaseActivity;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.DrawableUtils;
import xyz.bribeto.note.util.IntentUtils;
import xyz.bribeto.note.util.PermissionUtils;
import xyz.bribeto.note.util.StringUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class GridImageActivity extends BaseActivity {

    /**
     * Request code for the capture intent; onActivityResult sends a RESULT_OK carrying this code
     * on to cropPhoto.
     */
    private final int cameraRequestCode = 1;
    private RecyclerView imageRecyclerView;
    private RecyclerView folderRecyclerView;
    private View layerView;
    private TextView titleView;
    /**
     * Set by createImageFile before the camera starts and read back in onActivityResult to crop
     * the captured file.
     */
    private String photoPath;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;

    /**
     * Assigned in initAllFolder; both adapters call it on every bind, so it must be set before the
     * lists are attached.
     */
    private HImageLoader imageLoader;

    /**
     * What the grid shows; starts as allImagesFolder and is swapped by selectFolder.
     */
    private Folder currentFolder;
    private Folder allImagesFolder;
    boolean folderListShown = false;
    /**
     * Index 0 is always allImagesFolder; directory folders follow in the order loadImages first
     * meets them.
     */
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Never filled; the grid reads currentFolder.images instead.
     */
    private ArrayList<Folder> imageList = new ArrayList<>();

    private void setupList() {
        titleView.setOnClickListener(v -> toggleFolderList());

        // Four columns here match the span count given to the decoration and the division by 4 in
        // ImageAdapter's tile sizing.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(GridImageActivity.this, 4));
        imageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, dpToPx(1), false));
        imageAdapter = new ImageAdapter();
        imageRecyclerView.setAdapter(imageAdapter);


        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter();
        folderRecyclerView.setAdapter(folderAdapter);

        layerView.setOnClickListener(v -> hideFolderList());
    }

    private void initViews() {
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        colorUtils.applyStatusBarColor(this, colorUtils.getPrimaryDarkColor(this));
        layerView = findViewById(R.id.view_layer);
        titleView = findViewById(R.id.tv_title);
        titleView.setTextColor(colorUtils.getToolbarIconColor(this));
        imageRecyclerView = findViewById(R.id.recycler_view);
        folderRecyclerView = findViewById(R.id.recycler_dir);
        // Starts hidden; showFolderList makes it visible and hideFolderList hides it again once
        // its fade ends.
        layerView.setVisibility(View.GONE);
        setTitle("");
    }

    /**
     * Creates an empty file named from the prefix JPEG_ plus a yyyyMMdd_HHmmss stamp, then random
     * digits and .jpg, and records its path in photoPath as a side effect. If getExternalFilesDir
     * returns null, createTempFile falls back to the default temp directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * An empty or null path returns without cropping. The output file in the cache dir is named by
     * the MD5 of the source path, so cropping the same source twice writes to the same file.
     * UCrop's result comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void cropPhoto(String photoPath) {
        if (StringUtils.isEmpty(photoPath)) {
            return;
        }
        String key = StringUtils.md5(photoPath);
        Uri source = Uri.fromFile(new File(photoPath));
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), key));

        UCrop.Options options = new UCrop.Options();
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        options.setStatusBarColor(colorUtils.getPrimaryDarkColor(this));
        options.setToolbarColor(colorUtils.getPrimaryColor(this));
        options.setToolbarWidgetColor(colorUtils.getToolbarIconColor(this));
        options.setActiveWidgetColor(colorUtils.getAccentColor(this));

        UCrop.of(source, destination)
                .withOptions(options)
                .start(this);
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only if some app can handle the capture intent. If file creation throws, photoFile
        // stays null and no camera starts, with no message to the user.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera app write the full image into photoFile, which is
                // the file cropPhoto later reads through photoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, IntentUtils.getFileUri(photoFile.getAbsolutePath()));
                startActivityForResult(takePictureIntent, cameraRequestCode);
            }
        }
    }

    /**
     * Checks first and loads at once if access is already granted; otherwise the grant arrives
     * later in onRequestPermissionsResult under the same 0x233 code. On API 33 and up only
     * READ_MEDIA_IMAGES is involved.
     */
    private void requestStoragePermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (PermissionUtils.lacksPermission(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 0x233);
            } else {
                loadImages();
            }
        }else{
            // Only the two storage permissions decide whether to ask, but CAMERA is added to the
            // same request.
            if (PermissionUtils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    PermissionUtils.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, 0x233);
            } else {
                loadImages();
            }
        }
    }

    /**
     * Queries the DATA column of every image, newest first by DATE_ADDED, and puts each path into
     * allImagesFolder and into the folder for its parent directory. For /a/x.jpg, /b/y.jpg and
     * /a/z.jpg, folders becomes [all (3), /a (2), /b (1)] with dirMap {/a: 1, /b: 2}. Each
     * folder's cover is its newest image. A null or empty cursor adds nothing, but both adapters
     * are still notified.
     */
    private void loadImages() {
        Map<String, Integer> dirMap = new HashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(0);

                allImagesFolder.images.add(new ImageItem(path));

                File parentFile = new File(path).getParentFile();
                // A path with no parent still counts in the all-images folder but joins no
                // directory folder.
                if (null == parentFile) {
                    continue;
                }
                String dirPath = parentFile.getAbsolutePath();

                Folder folder;
                if (dirMap.containsKey(dirPath)) {
                    folder = folders.get(dirMap.get(dirPath));
                } else {
                    folder = new Folder();
                    folder.setPath(dirPath);
                    folder.setCoverPath(path);
                    folders.add(folder);
                    // The folder was just appended, so indexOf gives the last index, which dirMap
                    // stores for later lookups.
                    dirMap.put(dirPath, folders.indexOf(folder));
                }

                folder.images.add(new ImageItem(path));
            } while (cursor.moveToNext());
            cursor.close();
        }

        imageAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
    }


    private void hideFolderList() {
        layerView.animate().alpha(0).setDuration(200).start();
        // Slides the list up by 310dp while the layer fades. The flag and layer visibility change
        // only when the animation ends. Because setListener on the shared ViewPropertyAnimator
        // replaces the previous listener, a hide started during a show stops the show's listener.
        folderRecyclerView.animate().translationY(-dpToPx(310)).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                folderListShown = false;
                layerView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Must run before setupList, since the adapters' counts and binds read currentFolder and
     * imageLoader. setPath on this label finds the slash at index 0, so dirName keeps the whole
     * string, and FolderAdapter drops the slash for display.
     */
    private void initAllFolder() {
        imageLoader = HGallery.getLoader(this);
        allImagesFolder = new Folder();
        allImagesFolder.setPath("/所有图片");
        currentFolder = allImagesFolder;
        folders.add(currentFolder);
    }

    /**
     * Rebinding the folder list moves the selected highlight, and rebinding the grid shows the new
     * folder's images.
     */
    private void selectFolder(Folder folder) {
        currentFolder = folder;
        folderAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
        hideFolderList();
    }

    private void showFolderList() {
        // The layer is made visible before its fade-in so the alpha animation can be seen.
        layerView.setVisibility(View.VISIBLE);
        layerView.animate().alpha(1).setDuration(200).start();
        folderRecyclerView.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                folderListShown = true;
            }
        }).start();

    }

    /**
     * Clicks are taken on clickView, not the item root; ImageAdapter sets that listener once, when
     * the holder is created.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View clickView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
            clickView = itemView.findViewById(R.id.tv_click);
        }
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public ImageView coverImage;
        public TextView nameText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            coverImage = itemView.findViewById(R.id.iv_dir);
            nameText = itemView.findViewById(R.id.tv_dirname);
        }
    }

    private static class ImageItem {
        String path;

        public ImageItem(String path) {
            this.path = path;
        }
    }

    /**
     * Position 0 is always the camera tile; position n shows image n - 1 of currentFolder.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            final ImageViewHolder viewHolder = new ImageViewHolder(view);
            viewHolder.clickView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at creation, so the one
                // listener stays right after the holder is rebound to another item.
                int position = viewHolder.getAdapterPosition();
                if (position == 0) {
                    openCamera();
                } else {
                    cropPhoto(currentFolder.images.get(position - 1).path);
                }
            });

            // Makes square tiles of (screen width - 5dp) / 4. For example, 1080px at density 3
            // gives (1080 - 15) / 4 = 266.25, truncated to 266px.
            int width = (int) ((getResources().getDisplayMetrics().widthPixels - dpToPx(5)) / 4f);
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Scale type is set on every bind because a recycled holder may last have shown the
            // other kind of tile.
            if (position == 0) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageDrawable(VectorDrawableUtils.getCameraIcon());
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem imageItem = currentFolder.images.get(position - 1);
                imageLoader.loadImage(holder.imageView, imageItem.path);
            }
        }

        @Override
        public int getItemCount() {
            // The extra item is the camera tile, so even an empty folder shows one tile.
            return currentFolder.images.size() + 1;
        }
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dir, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {
            Folder folder = folders.get(position);
            imageLoader.loadImage(holder.coverImage, folder.getCoverPath());
            // dirName keeps its leading slash, which is removed here. A dirName of "/Camera" with
            // 12 images shows Camera followed by 12 and the count suffix in parentheses.
            final String folderName = folder.dirName.startsWith("/") ? folder.dirName.substring(1) : folder.dirName;
            holder.nameText.setText(folderName + " (" + folder.images.size() + "张) ");
            // Compared by reference, so only the exact Folder object held in currentFolder is
            // highlighted.
            holder.rootLayout.setSelected(currentFolder == folder);
            // The listener captures the bound folder and is replaced on each bind, so a recycled
            // row always selects the folder it currently shows.
            holder.itemView.setOnClickListener((View v) -> {
                selectFolder(folder);
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    /**
     * images and the cover are filled by loadImages; dirName is derived only through setPath.
     */
    public static class Folder {
        public List<ImageItem> images = new ArrayList<>();
        private String coverPath;
        private String path;
        private String dirName;

        public String getCoverPath() {
            return coverPath;
        }

        /**
         * dirName is the part from the last slash on, slash included: "/a/Camera" gives "/Camera".
         * A path with no slash makes substring(-1) throw StringIndexOutOfBoundsException.
         */
        public void setPath(String path) {
            this.path = path;
            int pos = path.lastIndexOf("/");
            dirName = this.path.substring(pos);
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }
    }


    private void showToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                data.putExtra("extra_path", resultUri.getPath());
                setResult(RESULT_OK, data);
            } else {
                if (requestCode == cameraRequestCode) {
                    cropPhoto(photoPath);
                    return;
                }
            }
            finish();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            showToast(cropError.getMessage());
        }
    }

    @Override
    public Drawable getNavigationIcon() {
        // Tinted with the same toolbar icon color as titleView so the back arrow matches the
        // title.
        return DrawableUtils.tintDrawable(VectorDrawableUtils.getArrowBackIcon(this), ColorUtils.INSTANCE.getToolbarIconColor(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_grid_picture;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initAllFolder();
        setupList();
        requestStoragePermission();
    }

    private void toggleFolderList() {
        if (folderListShown) {
            hideFolderList();
        } else {
            showFolderList();
        }
    }

    /**
     * The cast truncates: at density 2.75, 1dp is 2.75px and becomes 2.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (0x233 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Splits spacing so that every gap between adjacent columns equals spacing. With includeEdge
     * false, four columns and spacing 3px, columns get left/right insets of 0/3, 0/2, 1/1 and 2/0,
     * so each inner gap sums to 3 and the outer edges stay 0. Rows after the first get a top inset
     * of spacing.
     */
    private static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
