<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
 <title>Pomoc</title>
 <maps>
  <homeID>top</homeID>
  <mapref location="StamHelp/Map.jhm"/>
 </maps>
 <view>
  <name>TOC</name>
  <label>Spis tresci</label>
  <type>javax.help.TOCView</type>
  <data>StamHelp/TOC.xml</data>
 </view>
</helpset>
