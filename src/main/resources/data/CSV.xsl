<?xml version="1.0" encoding="UTF-8"?>
<!-- The samples of a spectrum scan data file as comma separated values, after its parameters. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:template match="/SpectrumScanData">
    <xsl:text>Location, </xsl:text><xsl:value-of select="ScanParameters/Location/@Name"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:text>Longitude, </xsl:text><xsl:value-of select="ScanParameters/Location/@Longitude"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:text>Latitude, </xsl:text><xsl:value-of select="ScanParameters/Location/@Latitude"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:text>Operator, </xsl:text><xsl:value-of select="ScanParameters/Operator/@Name"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:for-each select="ScanParameters/Receiver/@*">
      <xsl:value-of select="name()"/><xsl:text>, </xsl:text><xsl:value-of select="."/><xsl:text>&#13;&#10;</xsl:text>
    </xsl:for-each>
    <xsl:text>StartTime, </xsl:text><xsl:value-of select="ScanParameters/Scan/@StartTime"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:text>NumberOfScans, </xsl:text><xsl:value-of select="ScanParameters/Scan/@NumberOfScans"/><xsl:text>&#13;&#10;</xsl:text>
    <xsl:for-each select="ScanParameters/Scan/*">
      <xsl:value-of select="name()"/><xsl:text>, </xsl:text><xsl:value-of select="@Value"/><xsl:text>&#13;&#10;</xsl:text>
    </xsl:for-each>
    <xsl:text>Notes, </xsl:text><xsl:value-of select="normalize-space(ScanParameters/Notes)"/><xsl:text>&#13;&#10;&#13;&#10;</xsl:text>
    <xsl:text>Time, Scan Number, Frequency, Signal Strength&#13;&#10;</xsl:text>
    <xsl:for-each select="SpectrumData">
      <xsl:value-of select="@Time"/><xsl:text>,</xsl:text>
      <xsl:value-of select="@ScanNumber"/><xsl:text>,</xsl:text>
      <xsl:value-of select="@Frequency"/><xsl:text>,</xsl:text>
      <xsl:value-of select="@SignalStrength"/><xsl:text>&#13;&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
