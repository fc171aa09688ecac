package au.com.melmeren.web.api.model.authentication.credentials;

/**
 * Device credentials (wire class DeviceCredentials): the name is the API key, the description the
 * package name, the code the platform name, and the user name the account e-mail, which the
 * requests set under three names.
 */
public class DeviceCredentials {
    private String name;
    private String description;
    private String code;
    private String userName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.userName = email;
    }

    public void setText(String text) {
        this.userName = text;
    }
}
