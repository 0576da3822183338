/*
 * Lets the logged-in user fill in or edit their name, occupation, bio, location and avatar, then
 * sends the changes and waits for the result event. The launching intent's "isValid" flag picks
 * the mode. In edit mode, up, back and Done are allowed. In create mode, only Next is shown, back
 * is blocked, and a successful save moves on to CredentialsActivity. Text watchers copy each field
 * into the m* strings and clear that field's error. Picking an avatar goes through a
 * storage-permission check, a content picker and onActivityResult, which fills mNewAvatar.
 * editProfile checks all of this, builds a PublicAsset for a new avatar, calls
 * TroopMarket.editLoggedInUser and shows a progress dialog that onEditUser closes when the sticky
 * EditUserEvent arrives.
 */
package com.lanverio.troopmarket.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanverio.troopmarket.R;
import com.lanverio.troopmarket.TroopMarket;
import com.lanverio.troopmarket.events.EditUserEvent;
import com.lanverio.troopmarket.helpers.AppHelpers;
import com.lanverio.troopmarket.helpers.ImageHelpers;
import com.lanverio.troopmarket.models.AssetCut;
import com.lanverio.troopmarket.models.AssetMimeType;
import com.lanverio.troopmarket.models.PublicAsset;
import com.lanverio.troopmarket.models.User;
import com.lanverio.troopmarket.ui.TroopMarketActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends TroopMarketActivity implements
        EditUserEvent.OnEventListener {
    /**
     * Request code given to startActivityForResult in changeAvatar and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_AVATAR = 1000;

    /**
     * True when the user already has a valid profile. It is read once from the intent in onCreate
     * and drives the title, the up button, which menu item shows, back handling and where a
     * successful save leads.
     */
    private boolean mIsValid = false;

    /**
     * Latest text of each input, kept in step by the watchers; editProfile rejects any that is
     * null or empty.
     */
    private String mName, mOccupation, mBio, mLocation;
    private ImageView mAvatarView;
    /**
     * Avatar picked but not yet saved, with keys "uri", "mimeType", "color", "width" and "height"
     * as filled in onActivityResult. Null means the current avatar is kept, and it is reset to
     * null after a successful save.
     */
    private Map<String, Object> mNewAvatar;

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop ties delivery of onEditUser to the started
        // period of the screen.
        TroopMarket.subscribeToEvents(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TroopMarket.unSubscribeFromEvents(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of a save made elsewhere (the settings' language or currency) is not this screen's.
        EventBus.getDefault().removeStickyEvent(EditUserEvent.class);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle args = getIntent().getExtras();
        // A missing flag defaults to false, which is create-profile mode.
        mIsValid = args.getBoolean("isValid", false);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Up navigation is offered only when editing; while creating, the user has to complete
            // the form.
            actionbar.setDisplayHomeAsUpEnabled(mIsValid);
            actionbar.setDisplayShowHomeEnabled(mIsValid);
            actionbar.setDisplayShowTitleEnabled(true);
        }
        setTitle(mIsValid ? "Edit Profile" : "Create Your Profile");

        User loggedInUser = TroopMarket.getLoggedInUser();

        mAvatarView = (ImageView) findViewById(R.id.profile_avatar);
        ImageHelpers.displayAvatar(this, mAvatarView, loggedInUser,
                AssetCut.MEDIUM);
        mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the picked image needs READ_EXTERNAL_STORAGE. If it is already granted
                // the picker opens at once; otherwise onRequestPermissionsResult opens it once the
                // permission is granted.
                int permissionCheck = ContextCompat.checkSelfPermission(
                        EditProfileActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // When a rationale should be shown, a toast explains the need before the request.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    EditProfileActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AppHelpers
                                .showToast("We need permission to access your media");
                    }
                    // The request code must match the case in onRequestPermissionsResult.
                    ActivityCompat
                            .requestPermissions(
                                    EditProfileActivity.this,
                                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                                    PERMISSION_REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    changeAvatar();
                }
            }
        });

        EditText nameInput = (EditText) findViewById(R.id.profile_name_input);
        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // This also fires for the setText call below, so mName starts out as the stored
                // name without a separate assignment.
                mName = s.toString();
                // clear any errors
                showErrors(R.id.profile_name_input_layout, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Seeding the field runs the watcher. A null stored name shows as an empty field, which
        // leaves mName empty so editProfile rejects it.
        nameInput.setText(loggedInUser.getName());

        EditText occupationInput = (EditText) findViewById(R.id.profile_occupation_input);
        occupationInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mOccupation = s.toString();
                // clear any errors
                showErrors(R.id.profile_occupation_input_layout, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same pattern as the name field: seeding fills mOccupation through its watcher.
        occupationInput.setText(loggedInUser.getOccupation());

        EditText bioInput = (EditText) findViewById(R.id.profile_bio_input);
        bioInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mBio = s.toString();
                // clear any errors
                showErrors(R.id.profile_bio_input_layout, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Seeding fills mBio through its watcher.
        bioInput.setText(loggedInUser.getBio());

        EditText locationInput = (EditText) findViewById(R.id.profile_location_input);
        locationInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                mLocation = s.toString();
                // clear any errors
                showErrors(R.id.profile_location_input_layout, null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Seeding fills mLocation through its watcher, so all four m* strings are set once
        // onCreate returns.
        locationInput.setText(loggedInUser.getLocation());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem nextMenuItem = (MenuItem) menu.findItem(R.id.menu_next);
        MenuItem doneMenuItem = (MenuItem) menu.findItem(R.id.menu_done);
        // Next shows during creation and Done while editing. Both call editProfile, so the modes
        // differ only in the label and in what onEditUser does after success.
        if (mIsValid) {
            nextMenuItem.setVisible(false);
            doneMenuItem.setVisible(true);
        } else {
            nextMenuItem.setVisible(true);
            doneMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.next_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Up closes the screen without saving; edits not yet sent are dropped.
            case android.R.id.home: // when the home/up button is clicked
                finishEditProfile();
                return true;
            case R.id.menu_next:
                editProfile();
                return true;
            case R.id.menu_done:
                editProfile();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // only allow going back when editing profile
        if (mIsValid) {
            finishEditProfile();
        }
    }

    public void finishEditProfile() {
        finish();
    }

    private void changeAvatar() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                new String[] { AssetMimeType.IMAGE_JPEG.getMimeType(),
                        AssetMimeType.IMAGE_PNG.getMimeType() });
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_AVATAR);
    }

    /**
     * Checks run in order: name, occupation, bio, location, then avatar. The first failure shows
     * its error and returns, so only one error appears per attempt. For example, with both name
     * and bio empty, only the name error shows until the name is filled in.
     */
    public void editProfile() {
        // must have a name
        if (mName == null || mName.isEmpty()) {
            showErrors(R.id.profile_name_input_layout,
                    "Please specify your name");
            return;
        }
        // must have occupation
        if (mOccupation == null || mOccupation.isEmpty()) {
            showErrors(R.id.profile_occupation_input_layout,
                    "Please specify your occupation");
            return;
        }
        // must have bio i.e. about you
        if (mBio == null || mBio.isEmpty()) {
            showErrors(R.id.profile_bio_input_layout,
                    "Please specify your bio");
            return;
        }
        // must have location
        if (mLocation == null || mLocation.isEmpty()) {
            showErrors(R.id.profile_location_input_layout,
                    "Please specify your location");
            return;
        }

        PublicAsset avatarAsset = null;
        // New-avatar branch: the asset takes its values from mNewAvatar plus the file name and
        // size read from the URI, and the asset returned by PublicAsset.create supplies the id
        // sent with the changes.
        if (mNewAvatar != null) {
            Uri uri = (Uri) mNewAvatar.get("uri");
            if (uri != null) {
                avatarAsset = PublicAsset.init();
                avatarAsset.setAvatar(true);
                avatarAsset.setAssetType("image");
                avatarAsset.setLocalUri(uri.toString());
                avatarAsset.setMimeType((String) mNewAvatar.get("mimeType"));
                avatarAsset.setImageColor((String) mNewAvatar.get("color"));
                // These casts match the ints boxed by bitmap.getWidth() and getHeight() in
                // onActivityResult.
                avatarAsset.setImageWidth((Integer) mNewAvatar.get("width"));
                avatarAsset.setImageHeight((Integer) mNewAvatar.get("height"));
                HashMap<String, Object> info = ImageHelpers
                        .getFileInfoFromUri(uri);
                // The file info keys are optional; a missing key leaves that asset property unset.
                if (info.containsKey("fileName")) {
                    avatarAsset.setFileName((String) info.get("fileName"));
                }
                if (info.containsKey("fileSize")) {
                    avatarAsset.setStorageSize((Long) info.get("fileSize"));
                }
                avatarAsset = PublicAsset.create(avatarAsset);
            } else { // there was a problem getting from device
                // A pick without a URI stops the save before anything is sent.
                showErrors(R.id.profile_avatar_errors,
                        "Errors with avatar, try another one");
                return;
            }
        } else { // check if using default or previous avatar
            // With no new pick, the user must already have a usable medium-cut avatar URL;
            // otherwise the save is refused.
            String currentAvatar = TroopMarket
                    .getValidUserAvatarUrl(TroopMarket.getLoggedInUser(),
                            AssetCut.MEDIUM);
            if (currentAvatar == null || currentAvatar.isEmpty()) {
                showErrors(R.id.profile_avatar_errors,
                        "Please specify an avatar");
                return;
            }
        }

        // if we are here, everything is good to go
        Map<String, Object> changes = new HashMap<>();
        // The four text fields are always sent; avatarAssetId is added only when a new avatar was
        // created.
        changes.put("name", mName);
        changes.put("occupation", mOccupation);
        changes.put("bio", mBio);
        changes.put("location", mLocation);
        if (avatarAsset != null) {
            changes.put("avatarAssetId", avatarAsset.getId());
        }
        // The avatar id is also passed as a separate argument. onEditUser uploads the asset named
        // by the event's new avatar id, and only after a successful edit.
        TroopMarket.editLoggedInUser(changes,
                avatarAsset != null ? avatarAsset.getId() : null);
        // The dialog is shown after the call is made; onEditUser closes it on success and on
        // failure.
        showProgressDialog("Update Profile", "Updating Profile...");

    }

    /**
     * Sets or clears an error by view id, where a null message clears it. On a TextInputLayout the
     * message becomes the field error. On a plain TextView such as profile_avatar_errors, a
     * message makes it visible, and null makes it INVISIBLE so its space in the layout is kept. An
     * id that finds no view is ignored.
     */
    public void showErrors(int resourceId, String message) {
        View view = this.findViewById(resourceId);
        if (view != null) {
            if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setError(message);
            } else if (view instanceof TextView) {
                if (message != null) {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view).setText(message);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeAvatar();
                } else {
                    AppHelpers.showToast("Permission Denied: Cannot access media");
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns a different result code and is ignored, so any earlier
        // mNewAvatar stays.
        if (requestCode == REQUEST_CODE_SELECT_AVATAR
                && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // A previous avatar error is cleared as soon as a new pick comes back.
            showErrors(R.id.profile_avatar_errors, null);
            Uri selectedAssetUri = data.getData();
            if (selectedAssetUri != null) { // maybe user
                // cancelled
                String mimeType = AppHelpers.getMimeType(selectedAssetUri);
                // Non-image types are dropped silently; the earlier pick, if any, stays in
                // mNewAvatar.
                if (PublicAsset.isImage(mimeType)) {
                    try {
                        // Decoding the full bitmap provides the size and the dominant colour. If
                        // it throws, bitmap stays null and this pick is discarded.
                        bitmap = MediaStore.Images.Media.getBitmap(
                                this.getContentResolver(), selectedAssetUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        String color = ImageHelpers
                                .getBitmapDominantHexColor(bitmap);
                        // A fresh map replaces any earlier pick, so only the latest selection is
                        // saved.
                        mNewAvatar = new HashMap<>();
                        mNewAvatar.put("mimeType", mimeType);
                        mNewAvatar.put("uri", selectedAssetUri);
                        mNewAvatar.put("color", color);
                        mNewAvatar.put("width", bitmap.getWidth());
                        mNewAvatar.put("height", bitmap.getHeight());
                        // The avatar view previews the local file at once; nothing is uploaded
                        // until the edit succeeds.
                        ImageHelpers.displayLocalAsset(this, mAvatarView,
                                selectedAssetUri, color, true, 0, true);
                    }
                }
            }
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditUser(EditUserEvent event) {
        // The dialog from editProfile is closed whatever the outcome; on failure the form keeps
        // its values for another try.
        dismissProgressDialog();
        if (event.succeeded()) {
            String newAvatarId = event.getNewAvatarAssetId();
            // upload public asset if present
            if (newAvatarId != null) {
                // The upload starts only once the profile edit has succeeded.
                TroopMarket.uploadPublicAsset(newAvatarId);
            }
            if (mIsValid) {
                AppHelpers.showToast("Profile updated");
                finishEditProfile();
            } else {
                // need to move to enter credentials
                Intent credentialsActivity = new Intent(this,
                        CredentialsActivity.class);
                // Create mode continues to the credentials screen without finishing this activity.
                startActivity(credentialsActivity);
            }
            // Reset so a later save without a new pick keeps the avatar that was just saved.
            mNewAvatar = null;
        }
        // Runs for failed and successful events alike.
        event.finish();
    }
}
