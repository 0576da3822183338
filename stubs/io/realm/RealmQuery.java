// Stand-in for Realm's io.realm.RealmQuery over the in-memory store. Conditions are ANDed, AND binds
// tighter than or(), groups bracket; a path such as "tags.name" matches when any element of the
// list does. Field names are the Java field names; an unknown name or a wrong type throws
// IllegalArgumentException when the condition is added. Each call changes this query in place.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final Class<?> clazz;
    private final Supplier<List<Object>> source;
    private final Deque<Group> open = new ArrayDeque<>();
    private Field sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Class<?> clazz, Supplier<List<Object>> source) {
        this.clazz = clazz;
        this.source = source;
        open.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, Boolean.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, String.class, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, String.class, v -> {
            if (v == null || value == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : ((String) v).contains(value);
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, Object.class, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, Object.class, Objects::nonNull);
    }

    /** A non-empty string or list; null counts as empty. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, null, v -> v instanceof String ? !((String) v).isEmpty() : v instanceof List && !((List<?>) v).isEmpty());
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        current().add(group);
        open.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() < 2) {
            throw new UnsupportedOperationException("Subgroups are not properly closed.");
        }
        open.pop();
        return this;
    }

    public RealmQuery<E> or() {
        // or() with nothing before it leaves an empty branch that matches every row here, whereas
        // Realm rejects such a query with a missing left-hand side error.
        open.peek().branches.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        List<Field> path = path(fieldName);
        if (path != null && (path.size() != 1 || RealmList.class.isAssignableFrom(path.get(0).getType()))) {
            throw new IllegalArgumentException("Cannot sort on '" + fieldName + "'");
        }
        sortField = path == null ? null : path.get(0);
        sortOrder = order;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        // Testing only the bottom group treats a beginGroup() with no endGroup() as closed at the
        // end, whereas Realm throws UnsupportedOperationException for a missing right parenthesis
        // when the query runs.
        Group root = open.getLast();
        List<E> rows = new ArrayList<>();
        for (Object row : source.get()) {
            if (root.test(row)) {
                rows.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<Object> ascending = (a, b) -> compare(Realm.Store.get(sortField, a), Realm.Store.get(sortField, b));
            rows.sort((Comparator<? super E>) (sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending));
        }
        return rows;
    }

    private List<Predicate<Object>> current() {
        List<List<Predicate<Object>>> branches = open.peek().branches;
        return branches.get(branches.size() - 1);
    }

    /** Adds a condition on the values that the path reaches; it holds when any of them matches. */
    private RealmQuery<E> add(String fieldName, Class<?> type, Predicate<Object> test) {
        List<Field> path = path(fieldName);
        if (path != null) {
            Class<?> leaf = path.get(path.size() - 1).getType();
            boolean fits = type == null ? leaf == String.class || RealmList.class.isAssignableFrom(leaf)
                    : type == Object.class ? !leaf.isPrimitive()
                    : type == Boolean.class ? leaf == boolean.class || leaf == Boolean.class
                    : type == leaf;
            if (!fits) {
                throw new IllegalArgumentException("Field '" + fieldName + "' does not fit this condition");
            }
        }
        current().add(row -> path != null && values(row, path).stream().anyMatch(test));
        return this;
    }

    /** The fields along a dotted path, or null for a list of unknown class, which holds no rows. */
    private List<Field> path(String fieldName) {
        if (clazz == Object.class) {
            return null;
        }
        List<Field> path = new ArrayList<>();
        Class<?> owner = clazz;
        for (String part : fieldName.split("\\.", -1)) {
            Field field = owner == null ? null : Realm.Store.field(owner, part);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
            }
            path.add(field);
            owner = RealmList.class.isAssignableFrom(field.getType()) ? Realm.Store.elementType(field)
                    : RealmModel.class.isAssignableFrom(field.getType()) ? field.getType() : null;
        }
        return path;
    }

    private static List<Object> values(Object row, List<Field> path) {
        List<Object> values = Collections.singletonList(row);
        for (int i = 0; i < path.size(); i++) {
            Field field = path.get(i);
            boolean last = i == path.size() - 1;
            List<Object> next = new ArrayList<>();
            for (Object owner : values) {
                if (owner == null) {
                    continue;
                }
                Object value = Realm.Store.get(field, owner);
                if (!last && value instanceof List) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            values = next;
        }
        return values;
    }

    /** Nulls first; strings in Realm's order, where a lowercase letter comes just before its capital. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            String x = (String) a, y = (String) b;
            int folded = x.toLowerCase(Locale.ROOT).compareTo(y.toLowerCase(Locale.ROOT));
            return folded != 0 ? folded : -x.compareTo(y);
        }
        return ((Comparable) a).compareTo(b);
    }

    /** Branches joined by or(), each a list of conditions joined by and. */
    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> branches = new ArrayList<>();

        Group() {
            branches.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object row) {
            for (List<Predicate<Object>> branch : branches) {
                if (branch.stream().allMatch(p -> p.test(row))) {
                    return true;
                }
            }
            return false;
        }
    }
}
