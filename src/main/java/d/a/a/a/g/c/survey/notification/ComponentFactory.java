package d.a.a.a.g.c.survey.notification;

import android.content.Context;

public interface ComponentFactory {
    /**
     * Returns the component built for the given Context.
     */
    m.e.a.b.c.a.a.a createComponent(Context context);
}
