package com.ralteno.mapstr.log.data

/** Breadcrumbs and non-fatal errors, for view models that get their logger injected. */
interface ILogService {
    fun log(message: String)
    fun exception(throwable: Throwable)
}
