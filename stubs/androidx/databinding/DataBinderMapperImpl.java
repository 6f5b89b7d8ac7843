// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data binding compiler
// generates for an app: it registers each module's mapper.
package androidx.databinding;

/** The app's and the styleguide's mappers (and, through collectDependencies, baseAdapters'). */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "nz.co.belretro.droidbusinessbanking.DataBinderMapperImpl";
    static final String STYLEGUIDE_MAPPER = "nz.co.belretro.droidbanking.styleguide.DataBinderMapperImpl";

    /** A module whose mapper is not in the build yet is skipped. */
    DataBinderMapperImpl() {
        for (String name : new String[]{APP_MAPPER, STYLEGUIDE_MAPPER}) {
            try {
                // Each mapper is loaded by reflection and silently skipped when absent, whereas
                // the generated class names each mapper directly.
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // not compiled yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + name, e);
            }
        }
    }
}
