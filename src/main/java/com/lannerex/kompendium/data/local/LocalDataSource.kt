package com.lannerex.kompendium.data.local

import models.MaintenanceInfo

/** Source of the data server's maintenance list. */
interface LocalDataSource {
    fun getAll(): List<MaintenanceInfo>
}
