package cn.com.torlario.icsp.commons.log.common.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of enumeration-like constant classes: each constant has a name, an ordinal and a cname.
 * A subclass declares its constants with create(...) in its own static fields.
 */
public abstract class CommonEnum<T extends CommonEnum<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<Class<?>, List<CommonEnum<?>>> ENUMS = new ConcurrentHashMap<>();

    private String name;

    private int ordinal;

    private String cname;

    /**
     * Creates a constant of the class whose static initializer calls this method.
     */
    protected static CommonEnum<?> create(String name, int ordinal, String cname) {
        try {
            Class<?> clazz = Class.forName(new Throwable().getStackTrace()[1].getClassName());
            CommonEnum<?> constant = (CommonEnum<?>) clazz.newInstance();
            constant.name = name;
            constant.ordinal = ordinal;
            constant.cname = cname;
            ENUMS.computeIfAbsent(clazz, k -> new ArrayList<>()).add(constant);
            return constant;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create constant " + name, e);
        }
    }

    /**
     * All constants of the class, by ordinal.
     */
    @SuppressWarnings("unchecked")
    public static <E extends CommonEnum<E>> List<E> getEnumList(Class<E> clazz) {
        try {
            // make sure the class has run its static initializer
            Class.forName(clazz.getName(), true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        List<E> list = new ArrayList<>();
        for (CommonEnum<?> constant : ENUMS.getOrDefault(clazz, new ArrayList<>())) {
            list.add((E) constant);
        }
        list.sort(Comparator.comparingInt(CommonEnum::getOrdinal));
        return list;
    }

    public String getName() {
        return name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getCname() {
        return cname;
    }
}
