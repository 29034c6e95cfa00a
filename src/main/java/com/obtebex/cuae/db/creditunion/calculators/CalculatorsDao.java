package com.obtebex.cuae.db.creditunion.calculators;

import androidx.room.Dao;

/**
 * The calculators keep nothing yet; the plugin service holds this for them.
 */
@Dao
public abstract class CalculatorsDao {
}
