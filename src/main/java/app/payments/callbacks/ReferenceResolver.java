package app.payments.callbacks;

/**
 * A {@link LabelResolver} descendant providing reference value.
 */
public interface ReferenceResolver extends LabelResolver {

}
