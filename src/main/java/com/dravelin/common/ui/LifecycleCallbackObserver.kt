package com.dravelin.common.ui
