package au.com.melmeren.web.api.model.authentication.credentials;

/**
 * Device credentials (wire class DeviceCredentials): the API key, the package name, the platform
 * name and the account e-mail as the user name.
 */
public class DeviceCredentials {
    /**
     * Fields are null until set; nothing here checks them.
     */
    private String apiKey;
    private String packageName;
    private String platformName;
    private String userName;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
