/*
 * Maps an Android permission name to three string values (logo, scene and content) in two
 * variants: one for a normal request and one for the settings request. Each lookup builds a new
 * HashMap keyed by PERMISSION_LOGO, PERMISSION_SCENE and PERMISSION_CONTENT. The values of the two
 * variants differ only in the normal or setting segment.
 */
package com.telvotec.x3dgame.utillites;

import java.util.HashMap;

public class permissionConstants {
    /**
     * Keys of every map returned by both lookup methods; callers read the values with these.
     */
    public static final String PERMISSION_LOGO = "permission_logo";
    public static final String PERMISSION_SCENE = "permission_scene";
    public static final String PERMISSION_CONTENT = "permission_content";

    /**
     * Request-type labels; the lookup methods here take a permission name, not one of these.
     */
    public static final String NORMAL_PERMISSION_TYPE = "type_normal_permission";
    public static final String SETTING_PERMISSION_TYPE = "type_setting_permission";
    public static final String EXIT_GAME_PERMISSION_TYPE = "type_exit_game";

    /**
     * Names of the HTTP Authorization and Content-Type headers, kept alongside the permission
     * constants.
     */
    public static final String REMOTE_MSG_AUTHORIZATION = "Authorization";
    public static final String REMOTE_MSG_CONTENT_TYPE = "Content-type";

    /**
     * Builds a new map on each call, so callers may change it freely; for
     * android.Manifest.permission.CAMERA it holds PERMISSION_LOGO mapped to
     * permission_x3d_normal_camera_logo, plus the matching scene and content entries. Any
     * permission name outside the four cases yields an empty map, and a null argument throws
     * NullPointerException because a String switch calls hashCode on it.
     */
    public static HashMap<String,String> getNormalPermissionConfigs(String permissionType){
        HashMap<String,String> permissionConfigs = new HashMap<String,String>();
        switch (permissionType){
            case android.Manifest.permission.CAMERA:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_normal_camera_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_normal_camera_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_normal_camera_content");
                break;
            case android.Manifest.permission.RECORD_AUDIO:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_normal_record_audio_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_normal_record_audio_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_normal_record_audio_content");
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_normal_read_phone_state_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_normal_read_phone_state_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_normal_read_phone_state_content");
                break;
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_normal_write_external_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_normal_write_external_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_normal_write_external_content");
                break;
        }
        return permissionConfigs;
    };

    /**
     * Same lookup as getNormalPermissionConfigs but with setting in place of normal in each value,
     * so RECORD_AUDIO gives permission_x3d_setting_record_audio_logo. The two switches list the
     * same four permissions and must be changed together to keep both request types covered.
     */
    public static HashMap<String,String> getSettingPermissionConfigs(String permissionType) {
        HashMap<String,String> permissionConfigs = new HashMap<String,String>();
        switch (permissionType){
            case android.Manifest.permission.CAMERA:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_setting_camera_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_setting_camera_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_setting_camera_content");
                break;
            case android.Manifest.permission.RECORD_AUDIO:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_setting_record_audio_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_setting_record_audio_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_setting_record_audio_content");
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_setting_read_phone_state_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_setting_read_phone_state_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_setting_read_phone_state_content");
                break;
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionConfigs.put(PERMISSION_LOGO,"permission_x3d_setting_write_external_logo");
                permissionConfigs.put(PERMISSION_SCENE,"permission_x3d_setting_write_external_scene");
                permissionConfigs.put(PERMISSION_CONTENT,"permission_x3d_setting_write_external_content");
                break;
        }
        return permissionConfigs;
    }
}
