/*
 * Joins the MdsService operations with CORBA object and IDL-entity types.
 */
package com.privitra.modernshare.orb.generated;

public interface MdsServiceObject
	extends MdsService
	, org
	.omg.CORBA.Object,
	org.omg.CORBA.portable.IDLEntity
{}
