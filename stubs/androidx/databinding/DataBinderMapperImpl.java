// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates for an app: it registers the app module's mapper.
package androidx.databinding;

/** The app's mapper (and, through collectDependencies, the styleguide's and baseAdapters'). */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "nz.co.belretro.droidbusinessbanking.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + APP_MAPPER, e);
        }
    }
}
