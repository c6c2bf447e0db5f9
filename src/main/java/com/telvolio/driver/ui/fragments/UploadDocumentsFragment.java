/*
 * Lets a driver page through the required document types, attach a photo to each and, where
 * needed, set an expiry date, then submits the set. onViewCreated fetches the document types, and
 * showDocuments builds the pages; under ProfileActivity it first merges in the driver's saved
 * documents. Taps on a page come back through the ItemViewListener methods, which record the page
 * in the shared position field before opening a picker. The asynchronous result (picked image,
 * finished upload, chosen date) later writes into docs at that position and recomputes its
 * uploaded flag. submitDocuments then either passes the list on to the bank details step or sends
 * it to the server directly, depending on a stored setting.
 */
package com.telvolio.driver.ui.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.CloudinaryUploadTask;
import com.telvolio.driver.navigation.ItemViewListener;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.models.data.Doc;
import com.telvolio.driver.models.data.Documents;
import com.telvolio.driver.models.data.UserDoc;
import com.telvolio.driver.models.response.DocumentResponse;
import com.telvolio.driver.models.response.RegisterResponse;
import com.telvolio.driver.models.response.UpdateProfileResponse;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.ui.helpers.adapters.DocumentPagerAdapter;
import com.telvolio.driver.widgets.FontTextView;
import com.rd.PageIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Serves as the pager adapter's ItemViewListener, so taps on a page's image or expiry text arrive
 * here with that page's index.
 */
public class UploadDocumentsFragment extends Fragment implements ItemViewListener {

    DocumentPagerAdapter adapter;
    private PageIndicatorView pageIndicator;
    ViewPager viewPager;
    /**
     * Holds one entry per document type, in page order, so an index here is also a ViewPager page
     * index. It stays null until the document request succeeds.
     */
    private ArrayList<Doc> docs;
    /**
     * Captured in onCreateView and used by every callback below for dialogs, toasts and UI-thread
     * work.
     */
    private Activity activity;
    private DriverApi api;
    /**
     * On success it swaps the loading dialog for a success dialog whose button opens login and
     * finishes the host. On error it re-enables the host's right-hand text button, which
     * submitDocuments disables before registering, and shows the server message.
     */
    private NoOpApiListener registerCallback =
            new NoOpApiListener() {
                @Override
                public void onRegister(RegisterResponse registerResponse) {

                    DialogManager.INSTANCE.dismissDialog();
                    DialogManager.INSTANCE.showSignupSuccessDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance(activity).openLogin();
                            activity.finish();

                        }
                    });
                }

                @Override public void onErrorWithCode(int code, String message) {
                    DialogManager.INSTANCE.dismissDialog();
                    if (getActivity() instanceof RegisterActivity)
                        ((RegisterActivity) getActivity()).rightTextView.setEnabled(true);
                    else if (getActivity() instanceof ProfileActivity)
                        ((ProfileActivity) getActivity()).rightTextView.setEnabled(true);
                    AppUtils.showToast(activity, message);
                }
            };
    /**
     * Index of the page the user last acted on, set by chooseImageSource and pickExpiryDate. The
     * image upload, the date picker and onActivityResult all read it only when their result
     * arrives, so the result lands on whichever page was tapped last. It also names the local
     * image file: page 2 writes "2.jpg".
     */
    private int position;
    private NoOpApiListener profileCallback =
            new NoOpApiListener() {
                @Override public void onErrorWithCode(int code, String message) {
                    super.onErrorWithCode(code, message);
                    DialogManager.INSTANCE.dismissDialog();
                    AppUtils.showToast(activity, message);
                }

                // A successful response closes the loading dialog and shows success; a refused one
                // closes it and shows the server's message. This callback is used only from the
                // ProfileActivity path, so the cast is expected to hold.
                @Override public void onUpdateProfile(UpdateProfileResponse updateProfileResponse) {
                    if (updateProfileResponse.isSuccess()) {
                        // Stores the driver data read back from preferences again as it is.
                        AppPreferences.saveDriverData(
                                AppPreferences.getDriverData());
                        ((ProfileActivity) getActivity()).showEmptyRightButton();
                        DialogManager.INSTANCE.dismissDialog();
                        DialogManager.INSTANCE.showSignupSuccessDialog(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openMainScreen(activity);

                            }
                        });
                        // The server message is shown as a toast alongside the success dialog.
                        AppUtils.showToast(activity, updateProfileResponse.getMessage());
                    } else {
                        DialogManager.INSTANCE.dismissDialog();
                        AppUtils.showToast(activity, updateProfileResponse.getMessage());
                    }
                }
            };

    public UploadDocumentsFragment() {
    }

    /**
     * Shows a loading dialog and runs the upload task on the local file. Its callback gets the
     * uploaded image URL, closes the dialog, stores the URL on the page at position and calls
     * refreshOnUi to recompute that page's flag.
     */
    private void uploadImage(String imgPath) {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        new CloudinaryUploadTask(activity, imgPath, new MessageCallback() {
            @Override
            public void onMessage(String imgUrl) {
                AppUtils.log("Image Path", imgUrl);

                DialogManager.INSTANCE.dismissDialog();
                docs.get(position).setImg(imgUrl);
                refreshOnUi();
            }
        }).execute();

    }

    /**
     * The root view is passed through so that showDocuments can find the pager once the data
     * arrives. On error docs stays null and no adapter is set, so submitDocuments reports that not
     * all documents are uploaded.
     */
    private void loadDocuments(final View view) {
        DialogManager.INSTANCE.showLoadingDialog(activity);
        api.getDocuments(activity, new NoOpApiListener() {
            @Override
            public void onErrorWithCode(int code, String message) {
                DialogManager.INSTANCE.dismissDialog();
                AppUtils.showToast(activity, message);
            }

            @Override
            public void onDocument(DocumentResponse documentResponse) {
                DialogManager.INSTANCE.dismissDialog();
                showDocuments(view, documentResponse);
            }
        });

    }

    /**
     * Under RegisterActivity the server list is used as it is. Under ProfileActivity each server
     * entry is replaced by the first saved document whose name id matches its _id, ignoring case,
     * and unmatched entries stay as sent. For example, server [A, B] with only B saved gives page
     * 0 from server A and page 1 built from saved B. Under any other host docs stays an empty
     * list.
     */
    private void showDocuments(View view, DocumentResponse documentResponse) {
        docs = new ArrayList<>();

        if (getActivity() instanceof RegisterActivity) docs = documentResponse.getData();
        else if (getActivity() instanceof ProfileActivity) {

            ArrayList<UserDoc> userDocs = AppPreferences.getDriverData().getDriverDocuments();
            docs = documentResponse.getData();
            for (int i = 0; i < docs.size(); i++) {
                for (int j = 0; j < userDocs.size(); j++) {

                    if (userDocs.get(j).getName() != null &&
                            org.apache.commons.lang3.StringUtils.isNotEmpty(userDocs.get(j).getName().getId()) &&
                            userDocs.get(j).getName().getId().equalsIgnoreCase(docs.get(i).get_id())) {
                        userDocs.get(j).setExpiryRequired(docs.get(i).isExpiryRequired());
                        userDocs.get(j).getName().setName(docs.get(i).getName());
                        docs.set(i, toDoc(userDocs.get(j)));
                        if (docs.get(i).isExpiryRequired()){
                            // A saved expiry in the ISO timestamp pattern is cut down to its
                            // "yyyy-MM-dd" date part. An empty one gets the placeholder resource
                            // text, so the page shows a prompt.
                            String expiryDateStr = docs.get(i).getExpiry();
                            if (org.apache.commons.lang3.StringUtils.isNotEmpty(expiryDateStr))
                                docs.get(i).setExpiry(AppUtils.formatDate(expiryDateStr, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd"));
                            else docs.get(i).setExpiry(getString(R.string.expiry_date));

                            // A document needing an expiry counts as uploaded only if it has both
                            // an expiry and an image, and the expiry is not the placeholder.
                            if(org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(i).getExpiry()) && org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(i).getImg()) && !docs.get(i).getExpiry().equalsIgnoreCase(getString(R.string.expiry_date)))
                                docs.get(i).setUploade(true);
                            else docs.get(i).setUploade(false);
                        }else{
                            // Documents without an expiry count as uploaded as soon as they have
                            // an image.
                            if(org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(i).getImg()))
                                docs.get(i).setUploade(true);
                            else docs.get(i).setUploade(false);
                        }
                        // Only the first matching saved document is used for a server entry.
                        break;
                    }
                }
            }
        }
        // pageIndicator must already be set, which onViewCreated does before it calls
        // loadDocuments.
        viewPager = view.findViewById(R.id.viewpager);
        pageIndicator.setVisibility(View.VISIBLE);
        adapter = new DocumentPagerAdapter(activity, this, docs);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * A null list, meaning documents not yet loaded (or failed to load), counts as not uploaded.
     */
    private boolean allDocsUploaded() {
        // An empty list has nothing to fail, so it counts as all uploaded.
        if (docs != null) {
            for (Doc doc : docs)
                if (!doc.isUploade()) return false;
        }
        return docs != null;
    }

    private Doc toDoc(UserDoc userDoc) {

        Doc doc = new Doc();
        doc.set_id(userDoc.getName().getId());
        doc.setName(userDoc.getName().getName());
        doc.setExpiry(userDoc.getExpiry());
        doc.setImg(userDoc.getImg());
        doc.setExpiryRequired(userDoc.isExpiryRequired());
        return doc;
    }

    /**
     * Maps each page to a Documents entry. The name field receives the document type's id, not its
     * display name, together with the image URL and the expiry string. A null docs gives an empty
     * list.
     */
    private ArrayList<Documents> buildDocumentList() {
        ArrayList<Documents> userDocuments = new ArrayList();
        if (docs != null) {
            int n = docs.size();
            for (int i = 0; i < n; i++) {
                Documents documents = new Documents();
                documents.setName(docs.get(i).get_id());
                documents.setImg(docs.get(i).getImg());
                documents.setExpiry(docs.get(i).getExpiry());
                userDocuments.add(documents);
            }
        }
        return userDocuments;
    }

    /**
     * The upload callback may arrive off the main thread, so the flag update and the adapter
     * refresh both run on the UI thread. The flag is set first so that the redraw shows it.
     */
    private void refreshOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUploadState();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Recomputes the flag for the page at position only. The placeholder comparison here is exact,
     * while showDocuments ignores case.
     */
    private void updateUploadState() {
        // Expiry-required documents need both an expiry (not the placeholder) and an image. Other
        // documents need only an image.
        if(docs.get(position).isExpiryRequired()) {
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(position).getExpiry()) && org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(position).getImg()) && !docs.get(position).getExpiry().equals(getString(R.string.expiry_date)))
                docs.get(position).setUploade(true);
            else docs.get(position).setUploade(false);
        }else{
            if(org.apache.commons.lang3.StringUtils.isNotEmpty(docs.get(position).getImg()))
                docs.get(position).setUploade(true);
            else docs.get(position).setUploade(false);
        }
    }

    /**
     * Opens the date picker on today's date. The dialog takes a 0-based month, so AppUtils' month
     * is passed minus one.
     */
    private void pickExpiryDate(int p) {
        position = p;
        DialogManager.INSTANCE.showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
                                  final int dayOfMonth) {
                // monthOfYear is 0-based, hence the +1. The parts are not zero-padded: year Y,
                // monthOfYear 2 and day 5 give "Y-3-5", unlike the "yyyy-MM-dd" form that
                // showDocuments produces.
                docs.get(position).setExpiry(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                refreshOnUi();
            }
        }, AppUtils.getCurrentYear(), AppUtils.getCurrentMonth() -1, AppUtils.getCurrentDay(),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling only closes the dialog and leaves the stored expiry as it
                        // was.
                        DialogManager.INSTANCE.dismissDialog();
                    }
                });
    }

    /**
     * Records the page before the source dialog opens, so that onActivityResult later knows which
     * page the image is for.
     */
    private void chooseImageSource(int page) {
        position = page;
        showImageSourceDialog();
    }

    private void showImageSourceDialog() {
        DialogManager.INSTANCE.showImageUploadDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with the fragment, so the result comes back to this fragment's
                // onActivityResult rather than only to the activity.
                AppUtils.openCamera(UploadDocumentsFragment.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openGallery(UploadDocumentsFragment.this);
            }
        });
    }

    /**
     * The position parameter hides the field. chooseImageSource copies it into the field.
     */
    @Override
    public void onItemClick(int position, View view) {
        chooseImageSource(position);
    }

    @Override
    public void onItemTextClick(int position, FontTextView textView) {
        pickExpiryDate(position);
    }

    /**
     * Results other than RESULT_OK are ignored. Each image is written to the app's files directory
     * under the page index, overwriting any earlier file for that page, and then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            String fileName = position + ".jpg";
            String path = getActivity().getFilesDir().toString();
            final File file = new File(path, fileName);
            // image picked from a content provider
            if (requestCode == AppUtils.REQUEST_GALLERY) {
                // The content stream and the file stream are closed also when decoding throws.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {

                    Uri uri=data.getData();
                    // The orientation is read from the content URI, and a positive value becomes a
                    // rotation by that many degrees in the matrix. Zero leaves the matrix as
                    // identity.
                    int orientation = AppUtils.getImageOrientation(getActivity(), uri);
                    System.out.println("file orietation: "+orientation);
                    Matrix matrix = new Matrix();
                    if (orientation > 0){
                        matrix.postRotate(orientation);
                    }

                    Bitmap pictureBitmap = BitmapFactory.decodeStream(inputStream);
                    // The image is stretched to 600x600 whatever its aspect ratio, and then
                    // rotated. Any exception while decoding, scaling or writing is caught by the
                    // outer block and shown as a failure toast.
                    pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, 600, 600, true);
                    Bitmap scaledBitmap = Bitmap.createBitmap(pictureBitmap, 0, 0, pictureBitmap.getWidth(), pictureBitmap.getHeight(), matrix, true);
                    try (FileOutputStream fOut = new FileOutputStream(file)) {
                        // JPEG at quality 100. The inner try-with-resources closes the file before
                        // the upload reads it.
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    }
                    scaledBitmap.recycle();

                    // The upload starts only after the file has been fully written.
                    uploadImage(file.getAbsolutePath());
                } catch (final Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.uploaddocumentsfragment_toast_msg_docs_wasnt_upload));
                }
            // thumbnail returned in the "data" extra
            } else if (requestCode == AppUtils.REQUEST_CAMERA) {
                try {
                    // The camera returns only a thumbnail Bitmap in the "data" extra. It is
                    // stretched to 400x400, with no orientation correction on this path.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);

                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    bitmap.recycle();

                    uploadImage(file.getAbsolutePath());
                } catch (final Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.uploaddocumentsfragment_toast_msg_docs_wasnt_upload));
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here because onViewCreated and every callback use it later.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_upload_documents, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host's right-hand text and toolbar title. Hosts of any other type are left
        // unchanged.
        if (getActivity() instanceof RegisterActivity) {
            ((RegisterActivity) getActivity()).setRightText(getString(R.string.java_txt_next));
            ((RegisterActivity) getActivity()).setToolbarTitle(getString(R.string.title_documents));
        } else if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).setRightText(getString(R.string.java_txt_next));
            ((ProfileActivity) getActivity()).setToolbarTitle(getString(R.string.title_documents));
        }
        // Both api and pageIndicator must exist before loadDocuments runs, because its callback
        // uses them.
        api = new DriverApi();
        pageIndicator = view.findViewById(R.id.pageIndicatorView);
        pageIndicator.setSelectedColor(AppUtils.getPrimaryColor());
        loadDocuments(view);
    }

    /**
     * Does nothing but show a toast until every page is flagged uploaded. After that, the stored
     * bank-details setting decides whether the document list goes to the bank details step or is
     * submitted from here.
     */
    public void submitDocuments() {
        if (allDocsUploaded()) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(AppPreferences.getSettingsData().getSettings().getIsBankDetailsEnable())) {
                // With the setting present, only "YES", ignoring case, leads to the bank details
                // step, and any other value submits straight from this page. An unset or blank
                // setting also leads to the bank details step (the else below).
                if ("YES".equalsIgnoreCase(AppPreferences.getSettingsData().getSettings().getIsBankDetailsEnable())) {
                    // Stores the document list in the host's register data and shows the bank
                    // details fragment. No request is sent on this path.
                    if (getActivity() instanceof RegisterActivity) {
                        ((RegisterActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                        ((RegisterActivity) getActivity()).replaceFragment(new BankDetailsFragment(), getString(R.string.title_bank_details));
                    }else if(getActivity() instanceof ProfileActivity) {
                        ((ProfileActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                        ((ProfileActivity) getActivity()).replaceFragment(new BankDetailsFragment(), getString(R.string.title_bank_details));
                    }
                } else {
                    // Disables the right-hand button while the request runs; registerCallback
                    // re-enables it on error. The bank name, account and routing numbers and the
                    // date of birth are filled with fixed literals, and the location is copied
                    // from preferences as strings.
                    if (getActivity() instanceof RegisterActivity) {
                        ((RegisterActivity) getActivity()).rightTextView.setEnabled(false);
                        ((RegisterActivity) getActivity()).getRegisterData().setBName("ABC");
                        ((RegisterActivity) getActivity()).getRegisterData().setANo("000123456789");
                        ((RegisterActivity) getActivity()).getRegisterData().setRoutingNo("110000000");
                        ((RegisterActivity) getActivity()).getRegisterData().setDateOfBirth("1985-11-16");
                        ((RegisterActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                        ((RegisterActivity) getActivity()).getRegisterData().setLng(""+AppPreferences.getLongitude());
                        ((RegisterActivity) getActivity()).getRegisterData().setLat(""+AppPreferences.getLatitude());
                        DialogManager.INSTANCE.showLoadingDialog(activity);
                        // registerCallback handles both outcomes and closes the loading dialog
                        // opened just above.
                        api.registerDriver(activity, registerCallback, ((RegisterActivity) getActivity()).getRegisterData());
                    } else {
                        ((ProfileActivity) getActivity()).getRegisterData().setBName("ABC");
                        ((ProfileActivity) getActivity()).getRegisterData().setANo("000123456789");
                        ((ProfileActivity) getActivity()).getRegisterData().setRoutingNo("110000000");
                        ((ProfileActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                        ((ProfileActivity) getActivity()).getRegisterData().setLng(""+AppPreferences.getLongitude());
                        ((ProfileActivity) getActivity()).getRegisterData().setLat(""+AppPreferences.getLatitude());
                        ((ProfileActivity) getActivity()).getRegisterData().setDateOfBirth("1985-11-16");
                        DialogManager.INSTANCE.showLoadingDialog(activity);
                        // Any host other than RegisterActivity reaches this branch cast as
                        // ProfileActivity, and profileCallback reports the outcome.
                        api.updateProfile(activity, profileCallback, ((ProfileActivity) getActivity()).getRegisterData());
                    }
                }
            } else {
                // Same hand-off to the bank details step as above, used when the setting is unset
                // or blank.
                if (getActivity() instanceof RegisterActivity) {
                    ((RegisterActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                    ((RegisterActivity) getActivity()).replaceFragment(new BankDetailsFragment(), getString(R.string.title_bank_details));
                } else if (getActivity() instanceof ProfileActivity) {
                    ((ProfileActivity) getActivity()).getRegisterData().setDriverDocuments(buildDocumentList());
                    ((ProfileActivity) getActivity()).replaceFragment(new BankDetailsFragment(), getString(R.string.title_bank_details));
                }
            }
        } else
            AppUtils.showToast(activity, getString(R.string.uploaddocumenstsfragment_toast_upload_all_docs));
    }


}
