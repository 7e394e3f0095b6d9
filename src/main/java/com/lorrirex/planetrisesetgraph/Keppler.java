/*
 * Computes heliocentric ecliptic positions of the planets from a table of orbital elements and
 * their linear rates per century. computeAll turns a date into centuries since the reference day
 * and calls PositionPS for each of the nine slots. PositionPS advances the six elements, solves
 * Kepler's equation through KeplersEquation, and rotates the in-orbit position into x, y, z.
 */
package com.lorrirex.planetrisesetgraph;

import java.util.Date;

public class Keppler {

	
	/**
	 * PositionPS reads six values per slot in the order a, e, i, l, w, n. Slot 0 is all zero, so a
	 * = 0 and its position comes out as (0, 0, 0).
	 */
	static double[] elements={
			0,0,0,0,0,0,
			// Mercury
			.38709927,.20563593,7.00497902,252.25032350,77.45779628,48.33076593,
			// Venus
			.72333566,.00677672,3.39467605,181.97909950,131.60246718,76.67984255,
			// Earth/Moon sys
			1.00000261,.01671123,-0.00001531,100.46457166,102.93768193,0,
			// Mars
			1.52371034,.09339410,1.84969142,-4.55343205,-23.94362959,49.55953891,
			// Jupiter
			5.20288700,.04838624,1.30439695,34.39644051,14.72847983,100.47390909,
			// Saturn
			9.53667594,.05386179,2.48599187,49.95424423,92.59887831,113.66242448,
			// Uranus
			19.18916464,.04725744,0.77263783,313.23810451,170.95427630,74.01692503,
			// Neptune
			30.06992276,.00859048,1.77004347,-55.12002969,44.96476227,131.78422574};
// rate of change for elements per century	
	static double[] rates ={
			0,0,0,0,0,0,
			// Mercury
			.00000037,.00001906,-.00594749,149472.67411175,.16047689,-.12534081,
			// Venus
			.00000390,-.00004107,-.00078890,58517.81538729,.00268329,-.27769418,
			// Earth/Moon sys
			.00000562,-0.00004392,-0.01294668,35999.37244981,0.32327364,0,
			// Mars
			.00001847,.00007882,-.00813131,19140.30268499,.44441088,-.29257343,
			// Jupiter
			-.00011607,-.00013253,-.00183714,3034.74612775,.21252668,.20469106,
			// Saturn
			-.00125060,-.00050991,+.00193609,1222.49362201,-.41897216,-.28867794,
			// Uranus
			-.00196176,-.00004397,-.00242939,428.48202785,.40805281,.04240589,
			// Neptune
			+0.00026291,0.00005105,0.00035372,218.45945325,-0.32241464,-0.00508664};
    double[] planets = new double[9];

/**
 * Converts milliseconds since the Unix epoch to a Julian day. Integer division drops the time of
 * day, so for dates after 1970 the result is the Julian day at the preceding UTC midnight; for
 * example, time 0 gives 2440587.5.
 */
public static double julianDay( Date date ) { return date.getTime()/86400000L-.5d+2440588d; }

public static double[][] computeAll(Date d){
	double[][] pos = new double[10][];
	double jd=julianDay(d); 
    // Julian centuries since day 2451545, the unit in which the rates table is given.
    double count=(jd-2451545)/36525d;
   	for(int i=0;i<9;i++)
   		pos[i] = PositionPS(i,count);
	return pos; 
}
public static double[] PositionPS(int planetNum, double count){
	double a=elements[0+planetNum*6]+rates[0+planetNum*6]*(count);		
	double e=elements[1+planetNum*6]+rates[1+planetNum*6]*(count);		
	double i=elements[2+planetNum*6]+rates[2+planetNum*6]*(count);		
	double l=elements[3+planetNum*6]+rates[3+planetNum*6]*(count);		
	double w=elements[4+planetNum*6]+rates[4+planetNum*6]*(count);		
	double n=elements[5+planetNum*6]+rates[5+planetNum*6]*(count);
	// p is the argument of perihelion and m the mean anomaly, both in degrees. Only m above 180 is
	// folded back, so negative values pass unchanged.
	double p=w-n;
	double m=l-w;
	while(m>180) m-=360;
	// 57.29578 is close to 180/pi, so this first guess is M plus e·sin M, worked in degrees.
	double ee=m+57.29578*e*Math.sin(m*Math.PI/180);
	// Runs a fixed five Newton steps with no convergence test.
	for(int iter=0;iter<5;iter++)
	    ee=KeplersEquation(ee,m,e);
	double pRad,eeRad,iRad,xv,yv,nRad;
	pRad=p*Math.PI/180;
	eeRad=ee*Math.PI/180;
	iRad=i*Math.PI/180;
	nRad=n*Math.PI/180;
	xv=a*(Math.cos(eeRad)-e);
	yv=a*Math.sqrt(1-e*e)*Math.sin(eeRad);
    double cos_n=Math.cos(nRad),cos_i=Math.cos(iRad),cos_p=Math.cos(pRad),
           sin_n=Math.sin(nRad),sin_i=Math.sin(iRad),sin_p=Math.sin(pRad);
	
    // rotate the orbital-plane position into ecliptic coordinates
    double xv2 = (cos_p*cos_n-sin_p*sin_n*cos_i)*xv+(-sin_p*cos_n-cos_p*sin_n*cos_i)*yv;
    double yv2 = (cos_p*sin_n+sin_p*cos_n*cos_i)*xv+(-sin_p*sin_n+cos_p*cos_n*cos_i)*yv;
    double zv2 = sin_p*sin_i*xv+cos_p*sin_i*yv;
	
	return new double[]{xv2,yv2,zv2}; 
	
}
	/**
	 * Performs one Newton step for E - e·sin E = M in degrees, with e scaled by 180/pi. The
	 * divisor is the derivative 1 - e·cos E.
	 */
	static double KeplersEquation(double ee, double m, double e){
	    double mm = ee-e*180/Math.PI*Math.sin(Math.PI*ee/180);
	    return ee+(m-mm)/(1.0-e*Math.cos(Math.PI*ee/180));
	}
}
