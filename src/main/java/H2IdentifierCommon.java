/**
 * Identifier rules that depend on the database kind; the subclass says which kind it is.
 */
public abstract class H2IdentifierCommon {
    protected abstract boolean isOracle();
}
