package eu.dralania.tca.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import com.garrolix.utility.Logcat;
import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.core.model.Device;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.firebase.service.PostCreateDeviceService;

/**
 * Sends a new push token to the server (POST devices/) in the same way as the dashboard does:
 * only for a logged-in user with a stored user record.
 */
public class TcaFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Logcat.i("refreshedToken: " + (refreshedToken != null ? "present" : "null"));

    if (refreshedToken != null && Preferences.isLoginUser(this) && Preferences.getLastLoggedUser(this) != null) {
      Device device = new Device();
      device.setCode(refreshedToken);
      CreateDeviceModel createDeviceModel = new CreateDeviceModel();
      createDeviceModel.setDevice(device);
      PostCreateDeviceService.startForRequest(this, ApiServer.REQUEST_ID_POST_CREATE_DEVICE, createDeviceModel);
    }
  }
}
