/*
 * Stand-in for EasyPermissions' support-library variant (pub.devrel:easypermissions 1.x/2.x, not
 * served; 3.0.0 is AndroidX): the callback interface that activities implement.
 */
package pub.devrel.easypermissions;

import android.support.v4.app.ActivityCompat;

import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
