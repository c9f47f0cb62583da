package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: the app's own mapper, whose dependencies (the base adapters'
 * mapper) MergedDataBinderMapper adds in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.minovex.game.mobile.DataBinderMapperImpl());
    }
}
