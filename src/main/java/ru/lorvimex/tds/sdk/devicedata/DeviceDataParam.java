/*
 * Describes one device data parameter: a code, the permissions it needs with a rule for checking
 * them (ALL or ANY), and a Collector that fills the mutable value field when collectData is
 * called. The value stays null until a collector sets it.
 */
package ru.lorvimex.tds.sdk.devicedata;

/**
 * Содержит информацию о параметре, предназначенном для исследования активности пользователя в системе
 */
public final class DeviceDataParam {
    public final String code;
    public String value;
    public final String[] requiredPermissions;
    public final Collector collector;
    /**
     * Defaults to ALL; only the four-argument constructor sets another method, though the field is
     * public and can be reassigned.
     */
    public PermissionCheckMethod permissionCheckMethod = PermissionCheckMethod.ALL;

    public enum PermissionCheckMethod {
        ALL, ANY
    }

    public DeviceDataParam(String code, String[] requiredPermissions, Collector collector) {
        this.code = code;
        this.requiredPermissions = requiredPermissions;
        this.collector = collector;
    }

    public DeviceDataParam(String code, String[] requiredPermissions, PermissionCheckMethod permissionCheckMethod, Collector collector) {
        this.code = code;
        this.requiredPermissions = requiredPermissions;
        this.permissionCheckMethod = permissionCheckMethod;
        this.collector = collector;
    }

    /**
     * Passes this object to the collector so it can write value; with a null collector the call
     * does nothing and value is left as it was.
     */
    public void collectData() {
        if (collector != null) {
            collector.collect(this);
        }
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String[] getRequiredPermissions() {
        return requiredPermissions;
    }

    public PermissionCheckMethod getPermissionCheckMethod() {
        return permissionCheckMethod;
    }

    public interface Collector {
        void collect(DeviceDataParam param);
    }

}
