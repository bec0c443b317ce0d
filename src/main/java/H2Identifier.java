/**
 * Makes the shared identifier logic treat this database as Oracle by returning true from isOracle.
 */
public class H2Identifier extends H2IdentifierCommon {
	@Override
	protected boolean isOracle() {
		return true;
	}
}
