package eu.dralania.tca.account.rest;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.rest.ApiBaseRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Body of the profile update: the user under "user" and, when a new photo was chosen, the photo
 * file as Base64 under "photo". The file is read by prepareUserPhoto, off the main thread.
 */
public class ApiUpdateUserRequest extends ApiBaseRequest {

    @SerializedName("user")
    @Expose
    private User mUser;
    @SerializedName("photo")
    @Expose
    private String mPhoto;

    private transient String mPhotoPath;

    public ApiUpdateUserRequest(long id, User user, String photoPath) {
        super(id);
        mUser = user;
        mPhotoPath = photoPath;
    }

    /**
     * Reads the photo file into the body. Without a photo path nothing is sent; a file that cannot
     * be read is logged and the user is sent without it.
     */
    public void prepareUserPhoto() {
        if (mPhotoPath == null) {
            return;
        }
        File file = new File(mPhotoPath);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            mPhoto = Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            Logcat.e("Photo %s not read: %s", mPhotoPath, e);
        }
    }
}
