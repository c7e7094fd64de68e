/*
 * Holds what one season change produced: nine club-name entries (champion, three promotions, three
 * relegations, cup and European cup winner) and three end-of-game flags. Every name starts as "NA"
 * and every setter ignores null, so no getter ever returns null; SeasonResultsView relies on this
 * when it calls endsWith on each entry. The flags start false and can only be set, never cleared.
 */
package com.telrora.gui;

final class SeasonResults {
  private String champion = "NA";
  private String promotion1 = "NA";
  private String promotion2 = "NA";
  private String promotion3 = "NA";
  private String relegation1 = "NA";
  private String relegation2 = "NA";
  private String relegation3 = "NA";
  private String cupWinner = "NA";
  private String europeCupWinner = "NA";
  /**
   * End-of-game flags; SeasonResultsView draws one red line for each flag that is set.
   */
  private boolean noMoney = false;
  private boolean liteEnd = false;
  private boolean downstairs = false;
  
  
  //GameOverDownstairs GameOverNoMoney GameOverLiteEnd
  
  public SeasonResults()
  {
  }
  
  public final String getChampion() {
    return champion;
  }
  /**
   * A null argument keeps the previous value, so a null after a real name leaves that name in
   * place; the other name setters behave the same way.
   */
  public final void setChampion(String champion) {
    if( champion != null ) {
      this.champion = champion;
    }
  }
  public final String getPromotion1() {
    return promotion1;
  }
  public final void setPromotion1(String promotion1) {
    if( promotion1 != null ) {
      this.promotion1 = promotion1;
    }
  }
  public final String getPromotion2() {
    return promotion2;
  }
  public final void setPromotion2(String promotion2) {
    if( promotion2 != null ) {
      this.promotion2 = promotion2;
    }
  }
  public final String getPromotion3() {
    return promotion3;
  }
  public final void setPromotion3(String promotion3) {
    if( promotion3 != null ) {
      this.promotion3 = promotion3;
    }
  }
  public final String getRelegation1() {
    return relegation1;
  }
  public final void setRelegation1(String relegation1) {
    if( relegation1 != null ) {
      this.relegation1 = relegation1;
    }
  }
  public final String getRelegation2() {
    return relegation2;
  }
  public final void setRelegation2(String relegation2) {
    if( relegation2 != null ) {
      this.relegation2 = relegation2;
    }
  }
  public final String getRelegation3() {
    return relegation3;
  }
  public final void setRelegation3(String relegation3) {
    if( relegation3 != null ) {
      this.relegation3 = relegation3;
    }
  }
  public final String getCupWinner() {
    return cupWinner;
  }
  public final void setCupWinner(String cupWinner) {
    if( cupWinner != null ) {
      this.cupWinner = cupWinner;
    }
  }
  public final String getEuropeCupWinner() {
    return europeCupWinner;
  }
  public final void setEuropeCupWinner(String europeCupWinner) {
    if( europeCupWinner != null ) {
      this.europeCupWinner = europeCupWinner;
    }
  }
  public final boolean isNoMoney() {
    return noMoney;
  }
  /**
   * One-way setter with no reset; only a new SeasonResults starts with the flag false again.
   */
  public final void markNoMoney() {
    this.noMoney = true;
  }
  public final boolean isDownstairs() {
    return downstairs;
  }
  public final void markDownstairs() {
    this.downstairs = true;
  }
  public final boolean isLiteEnd() {
    return liteEnd;
  }
  public final void markLiteEnd() {
    this.liteEnd = true;
  }
  /**
   * True when at least one flag is set; for example, calling only markLiteEnd makes it true.
   */
  public final boolean hasAnyFlag() {
    return noMoney || downstairs || liteEnd;
  }
  
}
