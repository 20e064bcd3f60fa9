package app.di

import cmp.CmpRepository
import consent.RepositoryImpl

/**
 * Provider for the CMP repository implementation.
 */
object RepositoryProvider {
    /**
     * Returns the RepositoryImpl object itself, so all callers share it.
     */
    fun getRepository(): CmpRepository = RepositoryImpl
}
