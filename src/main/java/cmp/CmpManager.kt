package cmp

import consent.CmpProvider
import consent.RepositoryImpl

/**
 * The app's CMP: started once the startup feed has turned it on (see RepositoryImpl).
 */
object CmpManager : CmpProvider {
    override fun status(): CmpProvider.State =
        if (RepositoryImpl.isEnabled()) CmpProvider.State.INITIALISED else CmpProvider.State.NOT_INITIALISED
}
