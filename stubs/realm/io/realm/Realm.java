/*
 * Replacement for Realm Java's io.realm.Realm, because Realm's native library does not load on the
 * host JVM (Robolectric) and its models need Realm's bytecode transformer. Written from the app's
 * calls only; part of the small io.realm stand-in in stubs/realm.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.annotations.PrimaryKey;

/**
 * An in-memory object store per configuration, written to the configuration's file in the app's
 * files folder when a transaction commits and read back the first time the configuration is opened
 * in the process. Queries hand out the stored instances themselves, so setters on them write
 * through. As in Realm, getDefaultInstance() hands back the one open instance of the store with a
 * reference count, so a helper that opens and closes an instance inside another's transaction sees
 * its uncommitted writes and does not close it.
 */
public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    // One store per file path; Robolectric gives each test a fresh files folder.
    private static final Map<String, Storage> storages = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    final Storage storage;
    private int openCount = 1;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Storage storage) {
        this.storage = storage;
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        String path = configuration.file.getAbsolutePath();
        Storage storage = storages.get(path);
        if (storage == null) {
            storage = new Storage(configuration.file);
            storage.load(configuration);
            storages.put(path, storage);
        }
        if (storage.instance == null) {
            storage.instance = new Realm(storage);
        } else {
            storage.instance.openCount++;
        }
        return storage.instance;
    }

    /**
     * Runs the body in a write transaction and saves the file. If the body throws, its changes are
     * undone and the exception is rethrown. As in Realm, it cannot be nested.
     */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (storage.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        storage.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            storage.rollback();
            throw e;
        }
        storage.commit();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Inserts or overwrites, by primary key, every field of the object and of the objects it links
     * to, and returns the stored instance.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return upsert(object, new IdentityHashMap<>());
    }

    /** A detached deep copy. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return detach(object, new IdentityHashMap<>());
    }

    /** Detached deep copies, in order. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(detach(object, copies));
        }
        return list;
    }

    public void close() {
        if (openCount == 0) {
            return;
        }
        openCount--;
        if (openCount == 0) {
            storage.instance = null;
        }
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    void checkInTransaction() {
        if (!storage.inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Marks a stored object, and the objects it links to, as handed out by this instance. */
    void handOut(RealmObject object) {
        if (object.realm == this) {
            return;
        }
        object.realm = this;
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                handOut((RealmObject) value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E upsert(E object, Map<RealmObject, RealmObject> done) {
        RealmObject stored = done.get(object);
        if (stored != null) {
            return (E) stored;
        }
        Map<Object, RealmObject> table = storage.table(object.getClass());
        Object id = primaryKey(object);
        stored = table.get(id);
        if (stored == null) {
            stored = newInstance(object.getClass());
            table.put(id, stored);
        }
        done.put(object, stored);
        stored.realm = this;
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            }
            set(field, stored, value);
        }
        return (E) stored;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E detach(E object, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(object);
        if (copy != null) {
            return (E) copy;
        }
        copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value, done);
            }
            set(field, copy, value);
        }
        return (E) copy;
    }

    /** The persistent fields of a model: its own and its superclasses' up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = fieldsByClass.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            fieldsByClass.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object primaryKey(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key defined.");
    }

    static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows of one configuration: a table per model class, keyed by primary key. A transaction
     * keeps a snapshot of the tables and of every stored object's fields to restore on failure.
     */
    static final class Storage {
        final File file;
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new LinkedHashMap<>();
        long version;
        Realm instance;
        boolean inTransaction;
        private Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables;
        private Map<RealmObject, Object[]> savedFields;

        Storage(File file) {
            this.file = file;
        }

        LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        }

        /** Removes the objects; as in Realm, links that pointed at them become null. */
        void remove(Collection<? extends RealmObject> objects) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            for (RealmObject object : objects) {
                Map<Object, RealmObject> table = table(object.getClass());
                Object id = primaryKey(object);
                if (table.get(id) == object) {
                    table.remove(id);
                    object.removed = true;
                    gone.add(object);
                }
            }
            for (Map<Object, RealmObject> table : tables.values()) {
                for (RealmObject object : table.values()) {
                    for (Field field : fields(object.getClass())) {
                        if (gone.contains(get(field, object))) {
                            set(field, object, null);
                        }
                    }
                }
            }
        }

        void begin() {
            inTransaction = true;
            savedTables = new LinkedHashMap<>();
            savedFields = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
                List<Field> fields = fields(entry.getKey());
                for (RealmObject object : entry.getValue().values()) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fields.get(i), object);
                    }
                    savedFields.put(object, values);
                }
            }
        }

        void rollback() {
            for (Map<Object, RealmObject> table : tables.values()) {
                for (RealmObject object : table.values()) {
                    if (!savedFields.containsKey(object)) {
                        object.removed = true;
                    }
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object[]> entry : savedFields.entrySet()) {
                RealmObject object = entry.getKey();
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), object, entry.getValue()[i]);
                }
                object.removed = false;
            }
            end();
        }

        void commit() {
            end();
            save();
        }

        private void end() {
            inTransaction = false;
            savedTables = null;
            savedFields = null;
        }

        /**
         * Writes the schema version and, per class name, each row as a map of field name to value,
         * with a link written as the linked object's primary key.
         */
        void save() {
            LinkedHashMap<String, ArrayList<HashMap<String, Object>>> data = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                for (RealmObject object : entry.getValue().values()) {
                    HashMap<String, Object> row = new HashMap<>();
                    for (Field field : fields(entry.getKey())) {
                        Object value = get(field, object);
                        row.put(field.getName(), value instanceof RealmObject ? primaryKey((RealmObject) value) : value);
                    }
                    rows.add(row);
                }
                data.put(entry.getKey().getName(), rows);
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeLong(version);
                out.writeObject(data);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Reads the file if there is one, then migrates when its version is lower than the
         * configuration's. Fields missing from a row keep their default value.
         */
        @SuppressWarnings("unchecked")
        void load(RealmConfiguration configuration) {
            version = configuration.schemaVersion;
            if (!file.exists()) {
                return;
            }
            long storedVersion;
            Map<String, ArrayList<HashMap<String, Object>>> data;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                storedVersion = in.readLong();
                data = (Map<String, ArrayList<HashMap<String, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }

            // Objects first, then the links between them.
            Map<RealmObject, HashMap<String, Object>> rowsByObject = new IdentityHashMap<>();
            for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : data.entrySet()) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                for (HashMap<String, Object> row : entry.getValue()) {
                    RealmObject object = (RealmObject) newInstance(clazz);
                    for (Field field : fields(clazz)) {
                        if (!isLink(field) && row.containsKey(field.getName())) {
                            set(field, object, row.get(field.getName()));
                        }
                    }
                    table(clazz).put(primaryKey(object), object);
                    rowsByObject.put(object, row);
                }
            }
            for (Map.Entry<RealmObject, HashMap<String, Object>> entry : rowsByObject.entrySet()) {
                for (Field field : fields(entry.getKey().getClass())) {
                    Object id = entry.getValue().get(field.getName());
                    if (isLink(field) && id != null) {
                        set(field, entry.getKey(), table(field.getType()).get(id));
                    }
                }
            }

            if (storedVersion < version) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(), storedVersion, version);
                }
                save();
            }
        }

        private static boolean isLink(Field field) {
            return RealmObject.class.isAssignableFrom(field.getType());
        }
    }
}
