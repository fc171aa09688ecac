package au.com.melmeren.web.api.model.rules;

/**
 * The client data of a rules request (wire class ClientData): the fence id is the installation
 * reference, the address the back-light status, the description the battery level, the category
 * the device type, the name the location method, the extra the OS version and the radius the
 * speed in km/h.
 */
public class ClientData {
    private String fenceId;
    private String address;
    private int description;
    private String category;
    private String name;
    private String extra;
    private float radius;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
