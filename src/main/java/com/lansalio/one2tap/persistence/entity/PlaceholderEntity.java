/*
 * Empty class marked as a Room entity; it holds no fields and no data.
 */
package com.lansalio.one2tap.persistence.entity;

import androidx.room.Entity;

@Entity
public class PlaceholderEntity {
}
