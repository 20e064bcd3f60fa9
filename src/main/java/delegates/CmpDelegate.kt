package delegates

import app.di.RepositoryProvider
import cmp.CmpRepository
import com.renvolia.templateapp.core.cmp.TACMPRepo
import consent.RepositoryImpl
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Hands out the one CMP repository (RepositoryProvider's); it cannot be replaced. */
class CmpDelegate : ReadWriteProperty<Any?, CmpRepository> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = RepositoryProvider.getRepository()
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: CmpRepository) {}
}

/** The same repository, typed for startup's set-up calls. */
class CmpRepoDelegate : ReadOnlyProperty<Any?, TACMPRepo> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): TACMPRepo = RepositoryImpl
}
