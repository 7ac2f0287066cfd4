/* Stand-in for the Bukkit API's Entity: in the stand-in server every entity is a player. */
package org.bukkit.entity;

public class Entity {
}
