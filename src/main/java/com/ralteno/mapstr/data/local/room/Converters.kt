package com.ralteno.mapstr.data.local.room

import androidx.room.TypeConverter

import java.util.Date

/** Dates are stored as epoch milliseconds. */
class Converters {
    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(time: Long?): Date? = time?.let { Date(it) }
}
