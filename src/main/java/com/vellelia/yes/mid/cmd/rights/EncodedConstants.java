/*
 * Builds twelve fixed byte arrays when an instance is constructed and exposes each one under two
 * package-private field names, so other classes in this package can read them. The second set of
 * names is assigned from the first after all arrays are filled, so each pair refers to one shared
 * array rather than a copy. Writing an element through either name is therefore visible through
 * the other.
 */
package com.vellelia.yes.mid.cmd.rights;

/**
 * Package-private and final, so only code in this package can create or read it, and it cannot be
 * subclassed.
 */
final class EncodedConstants {
	/**
	 * Assigned once in the constructor from its argument, with no null check.
	 */
	private LoadFormRightsCmd cmd;

	/**
	 * These fields are neither final nor private, so code in this package can replace an array
	 * after construction. A replacement made here is not seen through the matching constant field,
	 * which still points at the old array.
	 */
	byte[] firstBytes;
	byte[] secondBytes;
	byte[] thirdBytes;
	byte[] fourthBytes;
	byte[] fifthBytes;
	byte[] sixthBytes;
	byte[] seventhBytes;
	byte[] eighthBytes;
	byte[] ninthBytes;
	byte[] tenthBytes;
	byte[] eleventhBytes;
	byte[] twelfthBytes;

	/*
	 * The same arrays under the names the license check (LicenseValidator) reads.
	 */
	byte[] constantA;
	byte[] constantB;
	byte[] constantC;
	byte[] constantD;
	byte[] constantE;
	byte[] constantF;
	byte[] constantG;
	byte[] constantH;
	byte[] constantI;
	byte[] constantJ;
	byte[] constantK;
	byte[] constantL;

	/**
	 * Each construction allocates new arrays from the literals below, so two instances never share
	 * arrays with each other.
	 */
	EncodedConstants(LoadFormRightsCmd cmd) {
		this.cmd = cmd;

		this.firstBytes = new byte[] { (byte)82, (byte)83, (byte)65 };
		this.secondBytes = new byte[] { (byte)77, (byte)73, (byte)71, (byte)102, (byte)77, (byte)65, (byte)48, (byte)71, (byte)67, (byte)83, (byte)113, (byte)71, (byte)83, (byte)73, (byte)98, (byte)51, (byte)68, (byte)81, (byte)69, (byte)66, (byte)65, (byte)81, (byte)85, (byte)65, (byte)65, (byte)52, (byte)71, (byte)78, (byte)65, (byte)68, (byte)67, (byte)66, (byte)105, (byte)81, (byte)75, (byte)66, (byte)103, (byte)81, (byte)67, (byte)116, (byte)49, (byte)66, (byte)73, (byte)113, (byte)90, (byte)76, (byte)69, (byte)83, (byte)120, (byte)50, (byte)72, (byte)48, (byte)119, (byte)108, (byte)89, (byte)83, (byte)66, (byte)80, (byte)78, (byte)90, (byte)108, (byte)70, (byte)75, (byte)88, (byte)76, (byte)77, (byte)82, (byte)88, (byte)74, (byte)114, (byte)112, (byte)66, (byte)47, (byte)117, (byte)86, (byte)57, (byte)55, (byte)84, (byte)74, (byte)88, (byte)78, (byte)84, (byte)105, (byte)78, (byte)122, (byte)81, (byte)82, (byte)122, (byte)47, (byte)43, (byte)100, (byte)71, (byte)81, (byte)115, (byte)82, (byte)51, (byte)67, (byte)57, (byte)106, (byte)114, (byte)54, (byte)66, (byte)87, (byte)52, (byte)78, (byte)111, (byte)76, (byte)85, (byte)84, (byte)65, (byte)54, (byte)109, (byte)50, (byte)106, (byte)68, (byte)120, (byte)110, (byte)101, (byte)119, (byte)99, (byte)80, (byte)80, (byte)89, (byte)71, (byte)81, (byte)81, (byte)53, (byte)43, (byte)86, (byte)90, (byte)83, (byte)50, (byte)54, (byte)43, (byte)88, (byte)82, (byte)99, (byte)100, (byte)69, (byte)48, (byte)108, (byte)73, (byte)112, (byte)77, (byte)117, (byte)53, (byte)65, (byte)52, (byte)97, (byte)90, (byte)122, (byte)51, (byte)116, (byte)82, (byte)65, (byte)69, (byte)115, (byte)53, (byte)117, (byte)71, (byte)78, (byte)114, (byte)86, (byte)98, (byte)65, (byte)83, (byte)81, (byte)90, (byte)101, (byte)121, (byte)51, (byte)77, (byte)99, (byte)120, (byte)102, (byte)50, (byte)66, (byte)81, (byte)66, (byte)100, (byte)104, (byte)65, (byte)101, (byte)85, (byte)75, (byte)117, (byte)99, (byte)52, (byte)66, (byte)111, (byte)101, (byte)55, (byte)102, (byte)69, (byte)89, (byte)98, (byte)54, (byte)83, (byte)104, (byte)104, (byte)72, (byte)57, (byte)107, (byte)47, (byte)101, (byte)120, (byte)122, (byte)114, (byte)116, (byte)81, (byte)73, (byte)68, (byte)65, (byte)81, (byte)65, (byte)66 };
		this.thirdBytes = new byte[] { (byte)77, (byte)73, (byte)71, (byte)102, (byte)77, (byte)65, (byte)48, (byte)71, (byte)67, (byte)83, (byte)113, (byte)71, (byte)83, (byte)73, (byte)98, (byte)51, (byte)68, (byte)81, (byte)69, (byte)66, (byte)65, (byte)81, (byte)85, (byte)65, (byte)65, (byte)52, (byte)71, (byte)78, (byte)65, (byte)68, (byte)67, (byte)66, (byte)105, (byte)81, (byte)75, (byte)66, (byte)103, (byte)81, (byte)67, (byte)87, (byte)84, (byte)105, (byte)114, (byte)106, (byte)105, (byte)102, (byte)85, (byte)86, (byte)121, (byte)75, (byte)50, (byte)50, (byte)99, (byte)73, (byte)85, (byte)84, (byte)113, (byte)90, (byte)75, (byte)82, (byte)107, (byte)122, (byte)118, (byte)72, (byte)113, (byte)99, (byte)110, (byte)67, (byte)50, (byte)112, (byte)53, (byte)102, (byte)99, (byte)66, (byte)112, (byte)68, (byte)121, (byte)78, (byte)83, (byte)114, (byte)100, (byte)115, (byte)77, (byte)50, (byte)72, (byte)71, (byte)73, (byte)85, (byte)118, (byte)72, (byte)87, (byte)75, (byte)114, (byte)104, (byte)84, (byte)73, (byte)110, (byte)98, (byte)117, (byte)100, (byte)69, (byte)53, (byte)76, (byte)54, (byte)47, (byte)50, (byte)69, (byte)100, (byte)68, (byte)116, (byte)102, (byte)104, (byte)90, (byte)103, (byte)70, (byte)100, (byte)56, (byte)100, (byte)43, (byte)74, (byte)77, (byte)108, (byte)53, (byte)100, (byte)103, (byte)54, (byte)75, (byte)120, (byte)71, (byte)69, (byte)87, (byte)82, (byte)43, (byte)120, (byte)50, (byte)109, (byte)48, (byte)55, (byte)110, (byte)68, (byte)100, (byte)107, (byte)122, (byte)101, (byte)108, (byte)52, (byte)114, (byte)112, (byte)75, (byte)50, (byte)101, (byte)79, (byte)57, (byte)115, (byte)53, (byte)43, (byte)85, (byte)77, (byte)97, (byte)85, (byte)72, (byte)113, (byte)117, (byte)56, (byte)112, (byte)71, (byte)52, (byte)47, (byte)111, (byte)48, (byte)80, (byte)84, (byte)47, (byte)70, (byte)48, (byte)99, (byte)73, (byte)119, (byte)72, (byte)74, (byte)47, (byte)122, (byte)87, (byte)75, (byte)112, (byte)86, (byte)102, (byte)116, (byte)69, (byte)73, (byte)49, (byte)108, (byte)89, (byte)80, (byte)98, (byte)108, (byte)53, (byte)113, (byte)121, (byte)107, (byte)106, (byte)85, (byte)88, (byte)116, (byte)77, (byte)76, (byte)66, (byte)75, (byte)85, (byte)119, (byte)73, (byte)68, (byte)65, (byte)81, (byte)65, (byte)66 };
		this.fourthBytes = new byte[] { (byte)73, (byte)110, (byte)118, (byte)97, (byte)108, (byte)105, (byte)100, (byte)76, (byte)105, (byte)99, (byte)101, (byte)110, (byte)115, (byte)101 };
		this.fifthBytes = new byte[] { (byte)85, (byte)114, (byte)108, (byte)80, (byte)111, (byte)114, (byte)116, (byte)69, (byte)114, (byte)114, (byte)111, (byte)114 };
		this.sixthBytes = new byte[] { (byte)76, (byte)105, (byte)99, (byte)101, (byte)110, (byte)115, (byte)101, (byte)69, (byte)120, (byte)112, (byte)105, (byte)114, (byte)101, (byte)100 };
		this.seventhBytes = new byte[] { (byte)67, (byte)111, (byte)110, (byte)99, (byte)117, (byte)114, (byte)114, (byte)101, (byte)110, (byte)116, (byte)67, (byte)111, (byte)117, (byte)110, (byte)116, (byte)69, (byte)120, (byte)99, (byte)101, (byte)101, (byte)100 };
		this.eighthBytes = new byte[] { (byte)77, (byte)97, (byte)112, (byte)67, (byte)111, (byte)117, (byte)110, (byte)116, (byte)69, (byte)120, (byte)99, (byte)101, (byte)101, (byte)100 };
		this.ninthBytes = new byte[] { (byte)77, (byte)105, (byte)103, (byte)114, (byte)97, (byte)116, (byte)105, (byte)111, (byte)110, (byte)67, (byte)111, (byte)117, (byte)110, (byte)116, (byte)69, (byte)120, (byte)99, (byte)101, (byte)101, (byte)100 };
		this.tenthBytes = new byte[] { (byte)73, (byte)110, (byte)118, (byte)97, (byte)108, (byte)105, (byte)100, (byte)80, (byte)114, (byte)111, (byte)100, (byte)117, (byte)99, (byte)116, (byte)83, (byte)105, (byte)103 };
		this.eleventhBytes = new byte[] { (byte)78, (byte)111, (byte)80, (byte)114, (byte)111, (byte)100, (byte)117, (byte)99, (byte)116, (byte)76, (byte)105, (byte)99, (byte)101, (byte)110, (byte)115, (byte)101 };
		this.twelfthBytes = new byte[] { (byte)108, (byte)105, (byte)99, (byte)101, (byte)110, (byte)115, (byte)101 };
		// The aliases are assigned only after every array above exists. Moving these assignments
		// earlier would leave the constant fields null.
		this.constantA = this.firstBytes;
		this.constantB = this.secondBytes;
		this.constantC = this.thirdBytes;
		this.constantD = this.fourthBytes;
		this.constantE = this.fifthBytes;
		this.constantF = this.sixthBytes;
		this.constantG = this.seventhBytes;
		this.constantH = this.eighthBytes;
		this.constantI = this.ninthBytes;
		this.constantJ = this.tenthBytes;
		this.constantK = this.eleventhBytes;
		this.constantL = this.twelfthBytes;
	}
}
