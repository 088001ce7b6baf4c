package unnamed;

/**
 * Owner and group of a file, from AppStartup.stat.
 */
public final class FileStat {
	public final int userId;
	public final String userName;
	public final int groupId;
	public final String groupName;

	FileStat(int userId, String userName, int groupId, String groupName) {
		this.userId = userId;
		this.userName = userName;
		this.groupId = groupId;
		this.groupName = groupName;
	}
}
