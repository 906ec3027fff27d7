/*
 * Carries the role data a game reports through setRoleData, as plain strings plus a type code.
 * typeId is static, so every instance shares it, and it must be set before each report.
 */
package com.dj.tools.manager;

/**
 * 游戏上报的角色信息；typeId 0 为进入服务器，1 为创建角色。
 */
public class DJ_GameRoleInfo {
    /**
     * In the shown test, values 0 and 1 are reported and 2 sends nothing.
     */
    public static int typeId;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String zoneId;
    private String zoneName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        // Prints the current static typeId, not a value stored with this role.
        return "DJ_GameRoleInfo{typeId=" + typeId + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName="
                + roleName + ", zoneId=" + zoneId + ", zoneName=" + zoneName + "}";
    }
}
