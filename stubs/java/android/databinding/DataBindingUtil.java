// Stand-in for the data-binding runtime's DataBindingUtil: inflates a layout and builds its committed binding class, found from the layout's name (<R package>.databinding.<Name>BindingImpl).
package android.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    /**
     * Nothing in this stub assigns this field, so getDefaultComponent always gives null, unlike
     * the library's DataBindingUtil, whose setDefaultComponent sets it.
     */
    private static DataBindingComponent sDefaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                 boolean attachToParent, DataBindingComponent component) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) view = parent.getChildAt(parent.getChildCount() - 1);
        return bind(view, layoutId, component);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(View root, int layoutId, DataBindingComponent component) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) return (T) existing;
        Resources res = root.getResources();
        String name = res.getResourceEntryName(layoutId);
        StringBuilder simple = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) simple.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        String base = res.getResourcePackageName(layoutId) + ".databinding." + simple + "Binding";
        ClassLoader loader = root.getContext().getClassLoader();
        for (String className : new String[]{base + "Impl", base}) {
            try {
                Class<?> c = Class.forName(className, true, loader != null ? loader : DataBindingUtil.class.getClassLoader());
                if (java.lang.reflect.Modifier.isAbstract(c.getModifiers())) continue;
                return (T) c.getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
            } catch (ClassNotFoundException e) {
                // try the next name
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + className, e.getCause() != null ? e.getCause() : e);
            }
        }
        throw new IllegalArgumentException("no binding class for layout " + name);
    }
}
