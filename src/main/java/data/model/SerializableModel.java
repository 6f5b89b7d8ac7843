package data.model;

import app.core.BundleWrapper;

import java.io.Serializable;

/**
 * Bundle backed model for serializable data.
 */
public class SerializableModel<T extends Serializable> extends BundleWrapper {

}
