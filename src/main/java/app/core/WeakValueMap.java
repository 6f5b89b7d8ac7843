package app.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A HashMap implementation where values are stored as weak references.
 */
public class WeakValueMap extends HashMap {

    /**
     * Weak references queue where stale elements can be polled.
     */
    public ReferenceQueue referenceQueue = new ReferenceQueue();
    /**
     * Entry set of the underlying map, whose values are weak references.
     */
    public Set keySet = null;
    /**
     * Cached view of the entries with dereferenced values.
     */
    public Set entrySetCache = null;
    /**
     * Cached view of the map values.
     */
    public transient Collection valuesCache = null;

    /**
     * Expunges stale entries from the map.
     */
    public final void expungeStaleEntries() {
        // Each queued WeakValue carries its own key, so its entry is removed by key without
        // scanning the map. Only values built with the queue-taking constructor ever arrive here.
        while (true) {
            var value = (WeakValue) referenceQueue.poll();
            if (value == null) {
                break;
            } else {
                // Calls super.remove so the overridden remove does not dereference the removed
                // value.
                if (super.get(value.key) == value) {
                    super.remove(value.key);
                }
            }
        }
    }

    /**
     * De-reference the weak value contained within a given <code>WeakReference</code> object.
     *
     * @param valueRef Weak reference to de-reference
     * @return Object from the weak reference or <code>null</code>
     */
    public final Object dereference(final WeakReference valueRef) {
        // Returns null for a missing reference and for one whose value was already collected.
        return valueRef == null ? null : valueRef.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsKey(final Object key) {
        expungeStaleEntries();
        return super.containsKey(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsValue(final Object value) {
        // Stored values are WeakValue instances, so the probe is wrapped to let WeakValue.equals
        // compare the referents. A null probe matches entries stored with a null value.
        return super.containsValue(value == null ? null : new WeakValue(value));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set entrySet() {
        // keySet stays null until this first call, and EntrySet reads it, so the view must only be
        // obtained through this method.
        if (entrySetCache == null) {
            keySet = super.entrySet();
            entrySetCache = new EntrySet();
        }
        return entrySetCache;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object get(final Object key) {
        // There is no expunge here. The result is null for a missing key, a stored null and a
        // collected value alike.
        var value = super.get(key);
        return dereference((WeakReference) value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        // size() walks every entry, so this check is linear in the map size.
        return size() == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object put(final Object key, final Object value) {
        // Clears queued entries before inserting, so a stale reference for this key cannot later
        // remove the new entry through the queue.
        expungeStaleEntries();
        // The value is registered with the queue together with its key. The return value is the
        // previous referent, or null.
        return dereference(
            (WeakValue) super.put(key, value == null ? null : new WeakValue(key, value, referenceQueue)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object remove(final Object key) {
        return dereference((WeakReference) super.remove(key));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        // Counting goes through the entry view, which expunges first. Entries whose value is
        // cleared but not yet queued are still counted.
        return entrySet().size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection values() {
        if (valuesCache == null) {
            valuesCache = new AbstractCollection() {
                public boolean contains(final Object v) {
                    return containsValue(v);
                }

                public Iterator iterator() {
                    return new Iterator() {
                        // Each value comes from a WeakEntry, which holds it strongly from the
                        // moment hasNext ran.
                        private Iterator delegate = entrySet().iterator();

                        public boolean hasNext() {
                            return delegate.hasNext();
                        }

                        public Object next() {
                            return ((WeakEntry) delegate.next()).value;
                        }

                        public void remove() {
                            delegate.remove();
                        }
                    };
                }

                public int size() {
                    return WeakValueMap.this.size();
                }
            };
        }
        return valuesCache;
    }

    /**
     * A helper class that is capable to implement Map.Entry.
     *
     */
    public class WeakEntry implements Entry {
        /**
         * Wraps an underlying entry and keeps a strong reference to its value, so the value cannot
         * be collected while the entry is in use.
         */
        public Entry entry;
        public Object value;

        /**
         * Instantiates a new WeakEntry.
         *
         * @param entryWeakReference Underlying map entry
         * @param value              Value from the entry
         */
        public WeakEntry(final Entry entryWeakReference, final Object value) {
            this.entry = entryWeakReference;
            this.value = value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(final Object other) {
            if (!(other instanceof Entry)) {
                return false;
            }
            // Compares the key and the dereferenced value, so this entry can equal a plain
            // Map.Entry holding the same pair.
            return (getKey() == null ? ((Entry) other).getKey() == null :
                getKey().equals(((Entry) other).getKey())) &&
                (value == null ? ((Entry) other).getValue() == null :
                    value.equals(((Entry) other).getValue()));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getKey() {
            return entry.getKey();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getValue() {
            return value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            // Uses the Map.Entry formula: key hash XOR value hash, with 0 for null.
            return (getKey() == null ? 0 : getKey().hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object setValue(final Object newValue) {
            var oldValue = this.value;
            this.value = newValue;

            // The map keeps only the weak, queue-registered form, while this entry keeps the
            // strong value.
            this.entry.setValue(newValue == null ? null : new WeakValue(getKey(), newValue, referenceQueue));
            return oldValue;
        }
    }

    /**
     * A weak reference to a map value that remembers the key it is stored under.
     *
     */
    public static class WeakValue extends WeakReference {
        public Object key;

        /**
         * Creates a weak reference for the value.
         *
         * @param entry Value to reference
         */
        public WeakValue(final Object entry) {
            // No queue is given, so this reference is never enqueued. containsValue uses it only
            // as a probe.
            super(entry);
        }

        /**
         * Creates a weak reference for the value, registered with a queue.
         *
         * @param key        Key from the entry
         * @param entry      Value to reference
         * @param entryQueue Queue that receives the reference once it is cleared
         */
        public WeakValue(final Object key, final Object entry, final ReferenceQueue entryQueue) {
            super(entry, entryQueue);
            // The key lets expungeStaleEntries find the entry once the value is collected.
            this.key = key;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof WeakValue)) {
                return false;
            }
            var object1 = get();
            var object2 = ((WeakValue) other).get();
            // Two cleared references compare equal here, because both referents are null.
            if (object1 == object2) {
                return true;
            } else if (object1 == null || object2 == null) {
                return false;
            } else {
                return object1.equals(object2);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            // Once the reference is cleared the hash becomes 0, so it can change after collection.
            var o = get();
            return (o == null ? 0 : o.hashCode());
        }
    }

    /**
     * A helper class that is capable to implement Set of Map.Entry.
     *
     */
    public class EntrySet extends AbstractSet {
        /**
         * {@inheritDoc}
         */
        @Override
        public int hashCode() {
            // Sums key hash XOR referent hash over the underlying entries, without expunging
            // first.
            var hc = 0;
            for (var i = keySet.iterator(); i.hasNext(); ) {
                var value = (Map.Entry) i.next();
                var v = (WeakValue) value.getValue();
                if (v == null) {
                    // Entries stored with a null value are skipped.
                    continue;
                }
                hc +=
                    (value.getKey() == null ? 0 : value.getKey().hashCode()) ^ v.hashCode();
            }
            return hc;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isEmpty() {
            // Goes through iterator(), so it expunges first.
            return !iterator().hasNext();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Iterator iterator() {
            // Expunges once, up front. Values collected later during the iteration still show up
            // as null.
            expungeStaleEntries();

            return new Iterator() {
                private Iterator delegate = keySet.iterator();
                private WeakEntry current = null;

                /**
                 * {@inheritDoc}
                 */
                @Override
                public boolean hasNext() {
                    if (current != null) {
                        return true;
                    }
                    while (delegate.hasNext()) {
                        var entry = (Entry) delegate.next();
                        var weakRef = (WeakValue) entry.getValue();
                        // A reference that is cleared but not yet queued yields null here.
                        var value = weakRef == null ? null : weakRef.get();
                        // The entry keeps a strong reference to the value from this point
                        current = new WeakEntry(entry, value);
                        return true;
                    }
                    return false;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public Object next() {
                    // Calling next without hasNext still advances to the next entry.
                    if (current == null && !hasNext()) {
                        throw new NoSuchElementException();
                    }
                    var next = current;
                    current = null;
                    return next;
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void remove() {
                    delegate.remove();
                }
            };
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean remove(final Object o) {
            if (!(o instanceof Entry)) {
                return false;
            }
            var entry = (Entry) o;
            var key = entry.getKey();
            var v = entry.getValue();
            // A missing key, a stored null and a collected value all give null here. In those
            // cases a null v removes the key only if the key is still present.
            var existing = WeakValueMap.this.get(key);
            if (existing == null) {
                if (v == null && WeakValueMap.this.containsKey(key)) {
                    WeakValueMap.this.remove(key);
                    return true;
                } else {
                    return false;
                }
            } else if (existing.equals(v)) {
                // The match uses the live value's equals against the given entry's value.
                WeakValueMap.this.remove(key);
                return true;
            } else {
                return false;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int size() {
            // Counts by iterating the whole view, so this is linear and expunges first.
            var i = 0;
            for (Iterator iterator = iterator(); iterator.hasNext(); i++) {
                iterator.next();
            }
            return i;
        }
    }
}
