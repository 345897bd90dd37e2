/*
 * Base class for the app's screen fragments: it handles navigation through FragmentFactory and the
 * host BaseActivity, message bars, header titles, and a photo capture flow. Going back stores the
 * target tag in PayaApplication, pops the back stack and then passes a bundle to the target's
 * onFragmentPopStackBack, which every subclass must implement. For photos, a click listener or
 * showPictureDialog checks permissions through Permissioncheck. It then starts either a gallery
 * GET_CONTENT intent or a camera intent that writes to a file made by createImageFile and shared
 * through FileProvider. Results return by request code.
 */
package com.dormelor.paya.fragments.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.Permissioncheck;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    /**
     * Absolute path of the last file createImageFile set up. It is static, so every BaseFragment
     * instance shares one value and each new capture overwrites it.
     */
    public static String currentPhotoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * replace the current fragment to next with out back stack history, it is provided
     * through fragment transaction
     *
     * @param fragment, constructed fragment object to be displayed
     * @param title,    title, to be placed with in header of the fragment
     */
    protected void replaceToNewFragment(BaseFragment fragment, @StringRes int title) {
        // The fragment is swapped first and the host's title is set afterwards. Both steps cast
        // the host to BaseActivity.
        FragmentFactory.replaceFragment((BaseActivity) getActivity(), fragment);
        ((BaseActivity) getActivity()).setActivityTitle(title);
    }

    /**
     * Adds fragment to the stack, over existing fragment hierarchy
     *
     * @param fragment, fragment to be added.
     */
    protected void transitToNewFragment(BaseFragment fragment) {
        FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
    }

    /**
     * This method shall be used to pop back stack fragment to the current one. But, It uses
     * a Fragment TAG provided as arguments the fragment flag shall be used as a TAG, while
     * making fragmentTransaction commit happen.
     *
     * @param TAG,Fragment, tag of the fragment to be poped back.
     */
    public void backToPreviousFragment(String TAG, Bundle bundle) {
        // A null tag only logs an error; nothing is popped and no hook is called.
        if (TAG != null) {
            PayaApplication.getApp().setActiveFragment(TAG);
            FragmentManager manager = getFragmentManager();

            // Logs each managed fragment's tag for diagnosis only; the loop has no other effect.
            for (Fragment item : manager.getFragments()) {
                Log.i(BaseFragment.TAG, item.getTag());
            }

            // The target is looked up by tag before the pop, and its onFragmentPopStackBack
            // receives the bundle afterwards.
            Fragment f = manager.findFragmentByTag(TAG);

            // popBackStackImmediate runs the pop synchronously, so the transaction is finished
            // before the target's hook runs.
            getFragmentManager().popBackStackImmediate();
            ((BaseFragment) f).onFragmentPopStackBack(bundle);
        } else {
            Log.e("backToPreviousFragment", "null tag");
        }
    }

    /**
     * Same flow as backToPreviousFragment, but the tag is not null-checked. popBackStack is also
     * only scheduled, so the hook below runs before the pop is executed.
     */
    protected void backToPreviousFragmentNew(String TAG, Bundle bundle) {
        PayaApplication.getApp().setActiveFragment(TAG);
        FragmentManager manager = getFragmentManager();
        for (Fragment item : manager.getFragments()) {
            Log.i(BaseFragment.TAG, item.getTag());
        }
        Fragment f = manager.findFragmentByTag(TAG);

        getFragmentManager().popBackStack();
        ((BaseFragment) f).onFragmentPopStackBack(bundle);
    }

    /**
     * updates current fragment / replaces with data passed in bundle
     */
    public abstract void onFragmentPopStackBack(Bundle bundle);

    /**
     * to be used to display message bar on top of the screen.
     *
     * @param message, Snackbar message to be shown
     * @param TYPE,    MessageType
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType TYPE) {
        // A null message shows nothing. A host that is not a BaseActivity (ClassCastException) or
        // a detached fragment (NullPointerException) is caught and printed.
        if (message != null) {
            try {
                ((BaseActivity) getActivity()).showMessageBar(message, TYPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showPictureDialog() {
        try {
            android.support.v7.app.AlertDialog.Builder pictureDialog = new android.support.v7.app.AlertDialog.Builder(
                    getContext());
            pictureDialog.setTitle(getString(R.string.image_capture_dialog_title));
            String[] pictureDialogItems = {
                    getString(R.string.image_capture_dialog_label_gallery),
                    getString(R.string.image_capture_dialog_label_camera)};
            pictureDialog.setItems(pictureDialogItems,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index follows the item array order, so 0 is the gallery label
                            // and 1 is the camera label.
                            switch (which) {
                                case 0:

                                    // The gallery needs only the read/write check, while the
                                    // camera needs both that and the camera check. When a check
                                    // returns false, the tap does nothing.
                                    if (Permissioncheck.permissionReadWrite(getActivity())) {

                                        choosePhotoFromGallery();
                                    }

                                    break;
                                case 1:
                                    if (Permissioncheck.permissionReadWrite(getActivity()) && Permissioncheck.permissionCamera(getActivity())) {
                                        takePhotoFromCamera();
                                    }

                                    break;
                            }
                        }
                    });
            pictureDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void choosePhotoFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // ACTION_REQUEST_GALLERY marks a gallery pick in onActivityResult; the camera uses ACTION_REQUEST_CAMERA.
        startActivityForResult(intent, PayaConstants.ACTION_REQUEST_GALLERY);

    }

    private void takePhotoFromCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and in that
        // case nothing starts.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // photoFile stays null if createImageFile returned null or threw, and then the camera
            // is not opened.
            if (photoFile != null) {
                try {

                    // FileProvider gives the camera app a content URI for the file instead of a
                    // raw path. The authority string must match the provider declared in the
                    // manifest, or getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.dormelor.paya.provider", photoFile);
                    if (photoURI != null) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, PayaConstants.ACTION_REQUEST_CAMERA);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private File createImageFile() throws IOException {
        try {
            // A dot-prefixed folder at the external storage root, a name that many file browsers
            // hide.
            File storageFolder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.Paya");
            if (!storageFolder.exists()) {
                // If the folder is missing and cannot be created, the method returns null and no
                // capture starts.
                if (!storageFolder.mkdirs()) {
                    Log.e("/.Paya", "Oops! Failed create "
                            + "/.Paya" + " directory");
                    return null;
                }
            }
            // The name has the form IMG_yyyyMMdd_HHmmss.png. Its resolution is one second, so two
            // files made in the same second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            String fileName = "IMG_" + timeStamp + ".png";
            // Only the path is built here; no file is created on disk.
            File requiredTempFile = new File(storageFolder.getPath() + File.separator + fileName);
            currentPhotoPath = requiredTempFile.getAbsolutePath();
            return requiredTempFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tries the tv_title view first and falls back to fragment_title. A null view or finding
     * neither leaves the screen unchanged.
     */
    public void setTitle(View fragmentView, @StringRes int resId) {

        if (fragmentView != null) {
            TextView tvHeading = (TextView) fragmentView.findViewById(R.id.tv_title);
            if (tvHeading == null) {
                tvHeading = (TextView) fragmentView.findViewById(R.id.fragment_title);
            }
            if (tvHeading != null) {
                tvHeading.setText(resId);
            }
        }
    }

    /**
     * Only the camera permission is checked before the dialog opens; the dialog checks again for
     * each choice.
     */
    public View.OnClickListener photoEditClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (Permissioncheck.permissionCamera(getActivity())) {

                showPictureDialog();
            }
        }
    };

    /**
     * Skips the dialog and goes straight to the camera once both permissions pass.
     */
    public View.OnClickListener photoEditClickListenerONe = new View.OnClickListener() {
        public void onClick(View view) {
            if (Permissioncheck.permissionReadWrite(getActivity()) && Permissioncheck.permissionCamera(getActivity())) {


                takePhotoFromCamera();
            }
        }
    };
}
