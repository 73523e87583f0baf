/*
 * Six role constants; ordinals follow declaration order, User being 0.
 */
package com.vallerel.instab.model;

public enum UserRoles {
	User, Specialist, Admin, Founder, Elite, Angel
}
