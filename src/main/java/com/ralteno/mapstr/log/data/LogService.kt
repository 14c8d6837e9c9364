package com.ralteno.mapstr.log.data

import com.ralteno.mapstr.log.MapLog
import javax.inject.Inject

/** The app's logger: MapLog (Crashlytics breadcrumbs and recorded exceptions). */
class LogService @Inject constructor() : ILogService {
    override fun log(message: String) = MapLog.log(message)
    override fun exception(throwable: Throwable) = MapLog.exception(throwable)
}
