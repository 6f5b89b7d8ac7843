package app.payments.callbacks;

/**
 * A {@link LabelResolver} descendant providing name value.
 */
public interface NameResolver extends LabelResolver {

}
