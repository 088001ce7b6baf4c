package unnamed;

/**
 * Equal, inserted, deleted, or (for a DiffSource only) changed lines.
 */
public enum DiffType {
	EQU, INS, DEL, CHG
}
