// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt here): only what the
// game's activity calls, written from those calls.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private String customInfo;
	private int serverId;
	private String roleId;
	private String roleName;
	private String grade;
	private float amount;
	private String notifyUrl;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	@Override
	public String toString() {
		return "customInfo=" + customInfo + ", serverId=" + serverId + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", grade=" + grade + ", amount=" + amount + ", notifyUrl=" + notifyUrl;
	}
}
